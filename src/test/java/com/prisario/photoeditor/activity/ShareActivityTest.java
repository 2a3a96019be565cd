/*
 * Checks that a share screen opened before a save finishes keeps its share button disabled until a
 * submitted save task posts its end to the main thread, and that the button then sends the saved
 * picture. It also checks that the home button goes back to the camera. The test thread and the
 * task's thread meet through a latch, so the task's end can only arrive after the screen exists
 * and its disabled button has been checked. The main looper is then idled in a loop so the posted
 * end can run.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lb.library.LibraryApp;
import com.lb.library.UiHandler;
import com.prisario.camera.activity.ActivityFeedbackTest;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import photo.beauty.sticker.ar.camera.R;

/** After a save (as FUEditActivity does it) the share screen gets the task's end on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareScreenSharesThePictureTheSaveTaskEnded() throws Exception {
        // init runs only when no application is bound yet, so a singleton set up earlier in the
        // same JVM is not rebound; setInitialized is forced to true either way.
        Application app = RuntimeEnvironment.getApplication();
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        LibraryApp.getInstance().setInitialized(true);
        File picture = new File(app.getCacheDir(), "saved.jpg");
        // An empty file is enough: the share checks below look only at the stream URI ending in
        // saved.jpg, never at the contents.
        new FileOutputStream(picture).close();
        Activity edit = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the task back until the share screen has been built and its button seen disabled;
        // released at the countDown below.
        CountDownLatch screenOpen = new CountDownLatch(1);
        // The screen is started from the plain editor activity, so its intent is read back from
        // that activity's shadow before it is built.
        ShareActivity.openActivity(edit, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
        // The same reporting as FUEditActivity's task: the end is posted to the main thread.
        SaveManager.getInstance().submit(new SaveTask() {
            @Override
            public void run() {
                try {
                    // The wait is capped at 5 seconds; on a timeout or interrupt the task goes on
                    // and reports anyway.
                    screenOpen.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // Fills the SaveTask fields that the share screen reads when the end is reported:
                // one path, progress 100.
                paths = new ArrayList<>();
                paths.add(picture.getAbsolutePath());
                progress = 100;
                if (listener != null) {
                    // The end runs only when the main looper is idled, which the polling loop
                    // below does.
                    UiHandler.get().post(() -> listener.onSaveTaskEnd());
                }
            }
        });
        Intent intent = shadowOf(edit).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        View button = share.findViewById(R.id.share_button);
        assertFalse(button.isEnabled());
        screenOpen.countDown();
        // Up to 500 rounds of 10 ms, about 5 seconds, each idling the main looper so the posted
        // end can run and enable the button.
        for (int i = 0; i < 500 && !button.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());

        ActivityFeedbackTest.dropFileProviderRoots();
        button.performClick();
        // The activity started by the click carries the actual send intent in its EXTRA_INTENT
        // extra; the check unwraps it.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("saved.jpg"));

        // Home must both start the camera activity and finish the share screen.
        share.findViewById(R.id.share_home).performClick();
        assertEquals(ActivityFuCamera.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
