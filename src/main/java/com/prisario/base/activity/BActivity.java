package com.prisario.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.StatusBarUtil;
import com.lb.library.concurrent.TaskExecutor;

import task.TaskQueue;

/**
 * Base screen. onCreate asks interceptBeforeSetContentView first (true stops the setup), then
 * inflates getLayoutId() (0 means no layout), calls bindView and finally onContentViewReady once.
 */
public abstract class BActivity extends AppCompatActivity {

    /** Root view of the inflated layout; null when getLayoutId() returns 0. */
    protected View mContentView;
    protected boolean mResumed;
    private final TaskQueue mResumedTasks = new TaskQueue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.setTranslucent(this, true);
        }
        prepareContentView(savedInstanceState);
        onContentViewReady();
    }

    /**
     * Returns true to stop the setup: no layout is inflated and bindView is not called.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View contentView, Bundle savedInstanceState);

    /**
     * Inflates the layout (again) and binds it. A rebuild through this method does not call
     * onContentViewReady a second time.
     */
    protected void prepareContentView(Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        bindView(mContentView, savedInstanceState);
    }

    /**
     * Called once, after the first bindView.
     */
    protected void onContentViewReady() {
    }

    protected boolean isFirstActivity() {
        return false;
    }

    /**
     * True draws the content behind a transparent status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    protected void loadData() {
        loadData(null);
    }

    /**
     * Runs loadDataInBackgroundThread on a worker thread and hands its result to onDataLoaded on
     * the main thread, unless the activity is destroyed by then.
     */
    protected void loadData(final Object param) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(param);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            onDataLoaded(param, result);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object param) {
        return null;
    }

    protected void onDataLoaded(Object param, Object result) {
    }

    /**
     * Runs the task now if the activity is resumed, else on the next onResume. With replace true a
     * waiting task of the same name is dropped first.
     */
    public void runAfterResumed(TaskQueue.NamedTask task, boolean replace) {
        if (mResumed) {
            task.run();
        } else {
            mResumedTasks.add(task, replace);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        mResumedTasks.runAll();
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }
}
