/*
 * Drives the draft list screen under Robolectric against two drafts that are written to the draft
 * store before the activity is built. setUp gives each draft its own directory holding a thumb
 * file, then saves the entities through DraftManager. The single test renames, deletes and reopens
 * in that order on one activity. Each step checks both DraftManager's stored list and the
 * RecyclerView that list() lays out again. The steps depend on each other: after the delete,
 * position 0 is still the renamed first draft, and that is the one reopened.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.photoeditor.model.draft.DraftEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import draft.DraftManager;
import photo.beauty.sticker.ar.camera.R;
import utils.DraftPathHelper;

/** The draft list: drafts of the store listed, one renamed, one deleted after confirming, one reopened in its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DraftActivityTest {

    /**
     * Kept so later checks can reach each draft's directory: index 1 is the draft deleted, and
     * index 0 is the draft reopened.
     */
    private final List<DraftEntity> drafts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        for (int i = 0; i < 2; i++) {
            // Drafts live in directories d0 and d1 under the Draft directory. mkdirs and
            // createNewFile return false rather than throw when the target already exists, so a
            // second run reuses them.
            File dir = new File(DraftPathHelper.getDirPath("Draft"), "d" + i);
            dir.mkdirs();
            new File(dir, "thumb").createNewFile();
            drafts.add(new DraftEntity("draft " + i, dir.getAbsolutePath(), 0));
        }
        // Saved before the activity is built, so its list starts from this store; the test expects
        // exactly these two entries.
        DraftManager.saveDrafts(drafts);
    }

    private RecyclerView list(DraftActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Zero measure specs followed by a fixed 1000 x 2000 layout make the RecyclerView bind its
        // rows, so findViewHolderForAdapterPosition returns holders. The test calls this again
        // after each change to get the rebound rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void draftsAreListedRenamedDeletedAndReopened() {
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());

        // Rename from the item's menu.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu).performClick();
        // The item menu opens as a popup window, which the application's shadow returns as the
        // latest one so Rename can be clicked inside it.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.draftMenuRename).performClick();
        // Idling lets the dialog fragment's transaction commit, so the lookup by tag below finds
        // it.
        ShadowLooper.idleMainLooper();
        DialogFragment rename = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogDraftRename");
        ((EditText) rename.getView().findViewById(R.id.etRename)).setText("holiday");
        rename.getView().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The stored name changes first; the list is then laid out again so the bound row shows
        // the same text.
        assertEquals("holiday", DraftManager.getDrafts().get(0).getName());
        list = list(activity);
        assertEquals("holiday", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());

        // Delete: long press selects, the delete button asks first.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        // The delete button alone only shows the confirmation dialog, so both drafts are still
        // stored at this point.
        assertEquals(2, DraftManager.getDrafts().size());
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogDraftDelete");
        confirm.getView().findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, DraftManager.getDrafts().size());
        // Confirming also removes the draft's directory from disk, not only its entry in the
        // store.
        assertFalse(new File(drafts.get(1).getPath()).exists());
        list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap reopens the photo-editor draft on its picture.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities instead of launching them, so the editor intent
        // is read back from the shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.prisario.camera.activity.PhotoEditorActivity", intent.getComponent().getClassName());
        // The editor opens on the file named image inside the draft directory, not on the thumb,
        // and it is passed as a file: Uri.
        assertEquals(new File(drafts.get(0).getPath(), "image").getAbsolutePath(), intent.getData().getPath());
        assertTrue(intent.getData().toString().startsWith("file:"));
    }
}
