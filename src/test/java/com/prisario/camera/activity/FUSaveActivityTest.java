/*
 * Builds FUSaveActivity from an intent carrying an ImageEntity for a green JPEG in the cache, plus
 * width and height extras. It taps the download button and waits for the screen to finish. Success
 * requires three signs together: the saved-successfully toast, the finishing state, and a
 * non-empty file at the newest path ImageDbManager reports.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.util.AlbumFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import photo.beauty.sticker.ar.camera.R;

/** The save screen's download button puts the shot into the album and the gallery, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FUSaveActivityTest {

    @Test
    public void downloadSavesTheShotToTheGallery() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A shot kept in the cache, as the camera leaves it with auto-save off.
        File shot = new File(app.getExternalCacheDir(), "shot.jpg");
        // The 120x160 size matches what is passed to createImageEntity below, while the 480x640
        // extras are a separate size carried under their own keys.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // KEY_IMAGE carries the entity, and KEY_EXTRA_WIDTH and KEY_EXTRA_HEIGHT carry the two
        // ints the screen is given.
        Intent intent = new Intent(app, FUSaveActivity.class)
                .putExtra("KEY_IMAGE", AlbumFileUtil.createImageEntity(shot.getPath(), 1, 120, 160, 0))
                .putExtra("KEY_EXTRA_WIDTH", 480).putExtra("KEY_EXTRA_HEIGHT", 640);
        FUSaveActivity screen = Robolectric.buildActivity(FUSaveActivity.class, intent).setup().get();
        // One second of main-looper time lets work posted during setup run before the button is
        // tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.camera_save_download).performClick();
        // Finishing is the end signal: up to 200 rounds of a 10 ms sleep and 40 ms of looper time.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        // The toast is matched by text against the saved_successfully string, so the comparison
        // follows the test's locale.
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        String saved = ImageDbManager.getInstance().getLatestImagePath();
        assertNotNull(saved);
        assertTrue(new File(saved).length() > 0);
    }
}
