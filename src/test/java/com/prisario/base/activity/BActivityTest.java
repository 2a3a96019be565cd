/*
 * Drives a small BActivity subclass through Robolectric to check the screen life cycle. It covers
 * content setup with and without intercept or a layout, and rebuilding the content. It also covers
 * named tasks held until resume, background loading delivered on the main thread, and the
 * foreground state reported by LibraryApp.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lb.library.LibraryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;
import task.TaskQueue;

/** The screen life cycle the app's activities rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BApplication.class)
public class BActivityTest {

    /**
     * The static layoutId and intercept are read during onCreate, so each test sets them before
     * building the activity. The counters and the loaded list record which hooks ran.
     */
    public static class TestActivity extends BActivity {
        static int layoutId;
        static boolean intercept;
        int bindCount;
        int readyCount;
        final List<Object> loaded = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate, where the content is set up, so the theme is
            // in place for it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
            return intercept;
        }

        @Override
        protected int getLayoutId() {
            return layoutId;
        }

        @Override
        protected void bindView(View contentView, Bundle savedInstanceState) {
            bindCount++;
        }

        @Override
        protected void onContentViewReady() {
            readyCount++;
        }

        @Override
        protected Object loadDataInBackgroundThread(Object param) {
            // Returns "main", or "worker:" plus the param, so the test can tell which thread ran
            // the load.
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker:" + param;
        }

        @Override
        protected void onDataLoaded(Object param, Object result) {
            loaded.add(param);
            loaded.add(result);
        }
    }

    /**
     * Sets the statics before building, since onCreate reads them. Only create is run, not start
     * or resume.
     */
    private static TestActivity create(int layoutId, boolean intercept) {
        TestActivity.layoutId = layoutId;
        TestActivity.intercept = intercept;
        return Robolectric.buildActivity(TestActivity.class).create().get();
    }

    @Test
    public void interceptStopsSetupAndLayoutZeroStillBinds() {
        // With intercept true, neither hook runs and no content view is made, even with a real
        // layout.
        TestActivity stopped = create(R.layout.camera_material_list_dialog_item, true);
        assertEquals(0, stopped.bindCount);
        assertEquals(0, stopped.readyCount);
        assertNull(stopped.mContentView);

        // Layout 0 still runs bindView and onContentViewReady once each, but leaves mContentView
        // null.
        TestActivity noLayout = create(0, false);
        assertEquals(1, noLayout.bindCount);
        assertEquals(1, noLayout.readyCount);
        assertNull(noLayout.mContentView);
    }

    @Test
    public void rebuildBindsNewContentWithoutSecondReady() {
        TestActivity activity = create(R.layout.camera_material_list_dialog_item, false);
        View first = activity.mContentView;
        assertNotNull(first);

        // Calling prepareContentView again binds a new attached view, while onContentViewReady
        // stays at one call.
        activity.prepareContentView(new Bundle());
        assertEquals(2, activity.bindCount);
        assertEquals(1, activity.readyCount);
        assertNotSame(first, activity.mContentView);
        assertNotNull(activity.mContentView.getParent());
    }

    @Test
    public void namedTaskWaitsForResumeAndReplacesSameName() {
        TestActivity.layoutId = 0;
        TestActivity.intercept = false;
        // The activity is created and started but not resumed, so tasks queued now must wait.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create().start();
        final List<String> runs = new ArrayList<>();
        class Task extends TaskQueue.NamedTask {
            final String label;

            Task(String label) {
                super("dialog");
                this.label = label;
            }

            @Override
            public void run() {
                runs.add(label);
            }
        }
        // Both tasks carry the name "dialog" and replace is true, so adding "second" drops "first"
        // from the queue.
        controller.get().runAfterResumed(new Task("first"), true);
        controller.get().runAfterResumed(new Task("second"), true);
        assertEquals(0, runs.size());

        // Resuming runs the waiting queue, which by then holds only "second".
        controller.resume();
        assertEquals(1, runs.size());
        assertEquals("second", runs.get(0));

        // Once resumed, the task is expected to run at once instead of being queued.
        controller.get().runAfterResumed(new Task("now"), true);
        assertEquals("now", runs.get(1));
    }

    @Test
    public void loadDataRunsOnWorkerAndDeliversOnMainThread() throws InterruptedException {
        TestActivity activity = create(0, false);
        activity.loadData("intent");
        // Polls up to 100 times, 20 ms apart (about 2 s in all). Each pass idles the main looper
        // so the posted result can be delivered.
        for (int i = 0; i < 100 && activity.loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.loaded.size());
        assertEquals("intent", activity.loaded.get(0));
        // The "worker:" prefix shows that loadDataInBackgroundThread ran off the main looper.
        assertEquals("worker:intent", activity.loaded.get(1));
    }

    @Test
    public void foregroundStateFollowsStartedActivities() {
        final List<Integer> states = new ArrayList<>();
        // The listener records every state change LibraryApp reports.
        LibraryApp.getInstance().addListener(state -> states.add(state.getState()));
        TestActivity.layoutId = 0;
        TestActivity.intercept = false;
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        assertEquals(controller.get(), LibraryApp.getInstance().getTopActivity());
        assertEquals(controller.get(), LibraryApp.getInstance().getCurrentActivity());

        controller.pause().stop();
        controller.start();
        // There are three changes in all: to 1 on setup, to 0 across pause and stop, and back to 1
        // on start.
        assertEquals(3, states.size());
        assertEquals(Integer.valueOf(1), states.get(0));
        assertEquals(Integer.valueOf(0), states.get(1));
        assertEquals(Integer.valueOf(1), states.get(2));
    }
}
