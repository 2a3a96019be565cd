/*
 * Drives the feedback screen end to end under Robolectric: it types text, chooses a tag, adds and
 * removes pictures, submits, and comes back from the mail app. The clickSlot and pickImage helpers
 * act on the attachment list, where the last slot is the add button. Both helpers read the screen
 * through the feedback field, which the test sets. FileProvider's static root cache is cleared
 * first, so content URIs are built for this run's data directory.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import photo.beauty.sticker.ar.camera.R;

/** Feedback: submit opens at 5 non-space characters; tags, text and pictures go to the mail app; its return shows the closing dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActivityFeedbackTest {

    /**
     * Set by the test right after setup. Both helpers read it, so calling them earlier throws a
     * NullPointerException.
     */
    private ActivityFeedback feedback;

    /**
     * The list is measured and laid out at 2000x300 so its holders are bound before the lookup. A
     * position with no bound holder gives null and the chained call throws. Idling afterwards runs
     * anything the click posted.
     */
    private void clickSlot(int position, int viewId) {
        RecyclerView list = feedback.findViewById(R.id.feedback_attachment_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the add slot and checks that a chooser was requested. It registers three bytes under
     * the URI so a read of it finds data, then returns the URI as a successful pick.
     */
    private void pickImage(Uri image) {
        clickSlot(((RecyclerView) feedback.findViewById(R.id.feedback_attachment_recycler)).getAdapter().getItemCount() - 1, R.id.item_add);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(feedback.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** FileProvider keeps each authority's roots in a static cache: drops an earlier test's data dir. */
    public static void dropFileProviderRoots() throws Exception {
        // sCache is private and static, so it is read by reflection with a null receiver and cast
        // to a Map to be cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void submitSendsTextTagsAndPicturesToTheMailApp() throws Exception {
        // Must run before the screen builds any content URI, or roots cached for an earlier test's
        // data directory would be reused.
        dropFileProviderRoots();
        // The library app is marked initialised before the screen starts.
        LibraryApp.getInstance().setInitialized(true);
        ActivityController<ActivityFeedback> controller = Robolectric.buildActivity(ActivityFeedback.class).setup();
        feedback = controller.get();
        EditText input = feedback.findViewById(R.id.feedback_input);
        // "a b c d" has seven characters but only four non-space, so submit stays off. "  hello  "
        // has five non-space characters, which turns it on.
        input.setText("a b c d");
        assertFalse(feedback.findViewById(R.id.feedback_submit).isEnabled());
        input.setText("  hello  ");
        assertTrue(feedback.findViewById(R.id.feedback_submit).isEnabled());

        ((ViewGroup) feedback.findViewById(R.id.feedback_tags)).getChildAt(1).performClick();
        pickImage(Uri.parse("content://pics/1"));
        pickImage(Uri.parse("content://pics/2"));
        // Removes the first of the two pictures, which is why exactly one stream is expected.
        clickSlot(0, R.id.item_remove);

        feedback.findViewById(R.id.feedback_submit).performClick();
        // The mail app is started for result, so its return can be simulated below.
        ShadowActivity.IntentForResult send = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.intent.getAction());
        ArrayList<Uri> streams = send.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        String text = send.intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("hello"));
        assertTrue(text.contains(feedback.getString(R.string.feedback_tag_camera)));

        // Pause, deliver a cancelled result, then resume, as when the user returns from the mail
        // app. The main looper is idled so the closing dialog shows, and its OK button must finish
        // the screen.
        controller.pause();
        shadowOf(feedback).receiveResult(send.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(feedback.isFinishing());
    }
}
