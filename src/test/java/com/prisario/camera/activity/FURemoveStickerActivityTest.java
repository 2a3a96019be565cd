/*
 * Creates empty files at the paths of the first two stickers of the second group in the bundled
 * sticker config. It opens FURemoveStickerActivity through its open helper, then selects all,
 * deletes and confirms the dialog. It waits for the view flipper to leave child 0 and expects
 * child 1 with both files gone. This checks selection, confirmation, file deletion and the switch
 * of pages in the order a user performs them.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ViewFlipper;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.face.entity.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import config.StickerConfigLoader;
import photo.beauty.sticker.ar.camera.R;

/** Selected downloaded stickers are deleted after the confirm dialog; an empty list shows the empty page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FURemoveStickerActivityTest {

    @Test
    public void selectAllThenDeleteRemovesTheBundles() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        List<StickerItem> stickers;
        try (InputStream in = app.getAssets().open(StickerConfigLoader.CONFIG_ASSET)) {
            // Only two stickers from group index 1 are kept, so the screen lists exactly the two
            // files created below; subList throws if that group holds fewer.
            stickers = (List<StickerItem>) StickerConfigLoader.parse(in).get(1).getStickers().subList(0, 2);
        }
        File first = new File(stickers.get(0).getPath());
        File second = new File(stickers.get(1).getPath());
        // Only the first file's parent directory is created; createNewFile returns false if a file
        // already exists, so leftovers from an earlier run fail the assertion.
        first.getParentFile().mkdirs();
        assertTrue(first.createNewFile() && second.createNewFile());
        // The sticker panel opens it from the camera screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // open starts the screen from the host, and the queued intent is then used to build it.
        FURemoveStickerActivity.open(host, stickers);
        FURemoveStickerActivity screen = Robolectric.buildActivity(FURemoveStickerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.select_all).performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        // Deletion only goes ahead through the latest dialog's positive button, so it is clicked
        // after the delete button.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_positive).performClick();
        ViewFlipper flipper = screen.findViewById(R.id.view_flipper);
        // Child 0 is the page shown while stickers remain; this polls up to 100 rounds of 10 ms
        // plus a main-looper drain until another child is displayed.
        for (int i = 0; i < 100 && flipper.getDisplayedChild() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, flipper.getDisplayedChild());
        assertFalse(first.exists());
        assertFalse(second.exists());
    }
}
