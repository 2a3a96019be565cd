/*
 * Keeps one shared tracker registered as the application's activity-lifecycle callbacks. It keeps,
 * in creation order, the activities created since init and not yet destroyed, plus the last
 * resumed one. It also counts started activities. Listeners receive state 1 when the count goes
 * from 0 to 1 and state 0 when it drops back to 0, except when the drop and restart come from a
 * configuration change. init must be called before any tracking happens, because it registers the
 * callbacks.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application, the stack of live activities, the resumed activity and the foreground
 * state (1 while at least one activity is started, else 0).
 */
public class LibraryApp implements Application.ActivityLifecycleCallbacks {

    public interface ActivityStateListener {
        void onStateChanged(ActivityState state);
    }

    public static class ActivityState {

        /**
         * The value is 1 when entering the foreground and 0 when leaving it.
         */
        private final int state;

        ActivityState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    private static final LibraryApp INSTANCE = new LibraryApp();

    private Application mApplication;
    /**
     * The last element is the most recently created activity that is still alive.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * Copy-on-write lets a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException. Duplicates are kept, so a listener added twice is called
     * twice.
     */
    private final List<ActivityStateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * This is cleared only on destroy, not on pause, so it may point to a paused or stopped
     * activity.
     */
    private Activity mCurrentActivity;
    private int mStartedCount;
    private boolean mInitialized;
    /**
     * Set when the count reaches 0 because of a configuration change; the next start consumes it.
     */
    private boolean mChangingConfigurations;

    public static LibraryApp getInstance() {
        return INSTANCE;
    }

    /**
     * A new application starts with an empty stack, no listeners and not initialized.
     */
    public void init(Application application) {
        // Calling again with the same application returns early, so callbacks are registered only
        // once.
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        mActivities.clear();
        mListeners.clear();
        mCurrentActivity = null;
        mStartedCount = 0;
        mInitialized = false;
        mChangingConfigurations = false;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setDebug(boolean debug) {
        LibConfig.debug = debug;
        LibConfig.DEBUG = debug;
        LibConfig.showDebugInfo = debug;
    }

    public void register(ActivityStateListener listener) {
        addListener(listener);
    }

    public void addListener(ActivityStateListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ActivityStateListener listener) {
        mListeners.remove(listener);
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * The order is by creation, not by resume, so this may differ from getCurrentActivity.
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public List<Activity> getActivities() {
        // This returns a copy, so callers can iterate while activities are being destroyed.
        return new ArrayList<>(mActivities);
    }

    private void dispatchState(int state) {
        ActivityState activityState = new ActivityState(state);
        // Listeners are called on the calling thread in the order they were added, and they share
        // one ActivityState.
        for (ActivityStateListener listener : mListeners) {
            listener.onStateChanged(activityState);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // Example: A starts (count 1, dispatch 1), B starts (count 2, no dispatch), A stops (count
        // 1, no dispatch).
        if (mStartedCount == 1) {
            // When a rotation stops the last activity, the flag is set; the restart clears it
            // here, so listeners see neither 0 nor 1.
            if (mChangingConfigurations) {
                mChangingConfigurations = false;
            } else {
                dispatchState(1);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        // A configuration change stops and starts the activity again; that is no state change.
        if (mStartedCount == 0) {
            // isChangingConfigurations is true while the activity is being stopped to be
            // recreated.
            if (activity.isChangingConfigurations()) {
                mChangingConfigurations = true;
            } else {
                dispatchState(0);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        // Clearing the reference keeps a destroyed activity from being handed out as current.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
