/*
 * Opens FUEditActivity as FUEditActivity.start does from a host activity, with an ImageEntity for
 * a yellow JPEG in the cache. It lets the screen load, taps save and waits for the share screen to
 * start. It then reads the newest path from ImageDbManager and requires a non-empty file there,
 * which ties the save button both to the ShareActivity start and to the gallery record.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.photoeditor.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import photo.beauty.sticker.ar.camera.R;

/** The edit screen's save writes the edited photo into the gallery and opens the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FUEditActivityTest {

    @Test
    public void saveWritesThePhotoAndOpensShare() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both the newer media permissions and the older storage pair are granted, so whichever
        // set the running SDK checks is already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getExternalCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches for a result, so the intent is read with getNextStartedActivityForResult;
        // 90 and 160 match the bitmap's width and height.
        FUEditActivity.start(host, AlbumFileUtil.createImageEntity(photo.getPath(), 1, 90, 160, 0));
        FUEditActivity screen = Robolectric.buildActivity(FUEditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // A fixed warm-up with no exit condition: 50 rounds of a 10 ms sleep and 40 ms of looper
        // time, about 2 simulated seconds, so the photo can load before save is tapped.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        // Empties the queue of started activities so that the polling after the click sees only
        // what save starts; an earlier queued start would otherwise be taken for the share screen.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops the start of this screen
        }
        screen.findViewById(R.id.fu_edit_save).performClick();
        Intent started = null;
        // Up to 200 rounds; if nothing is started, started stays null and the class-name check
        // throws.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The newest gallery path is taken as the saved photo; a zero-length file there fails the
        // check.
        String saved = ImageDbManager.getInstance().getLatestImagePath();
        assertNotNull(saved);
        assertTrue(new File(saved).length() > 0);
    }
}
