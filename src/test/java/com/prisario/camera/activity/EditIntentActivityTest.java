/*
 * Drives EditIntentActivity with an ACTION_SEND intent that carries a JPEG written to the cache.
 * It checks that the activity records the file in ImageDbManager, passes an ImageEntity for that
 * path to FUEditActivity under "KEY_IMAGE", and finishes. It then builds FUEditActivity from that
 * same started intent. It waits until the picture view's background is a BitmapDrawable whose
 * centre pixel is near yellow, which follows the photo from the share intent through the gallery
 * record to the edit screen.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.CollageStitchTest;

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

/** An image another app sends is entered in the gallery and shown in the edit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditIntentActivityTest {

    @Test
    public void sentImageShowsInEditScreen() throws Exception {
        // The library flag is set before the activity is built, so setup runs with it already
        // marked initialized.
        LibraryApp.getInstance().setInitialized(true);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sent.jpg");
        // A 90x160 picture in one colour, so any pixel, including the centre checked at the end,
        // should read back near yellow after JPEG compression.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        EditIntentActivity screen = Robolectric.buildActivity(EditIntentActivity.class, send).setup().get();
        Intent started = null;
        // The hand-off may come after setup, so this polls up to 100 rounds of a 10 ms sleep plus
        // a main-looper drain; if no start arrives, started stays null and the check below throws.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(FUEditActivity.class.getName(), started.getComponent().getClassName());
        ImageEntity entity = started.getParcelableExtra("KEY_IMAGE");
        assertEquals(photo.getPath(), entity.getPath());
        // The path must also be found in the gallery database, not only in the intent.
        assertNotNull(ImageDbManager.getInstance().getImageByPath(photo.getPath()));
        assertTrue(screen.isFinishing());

        // The edit screen's picture view shows the photo.
        FUEditActivity edit = Robolectric.buildActivity(FUEditActivity.class, started).setup().get();
        View picture = edit.findViewById(R.id.fu_edit_gl_view);
        // Polls by type, since the background only becomes a BitmapDrawable once the photo is
        // shown; each round sleeps 10 ms and advances the main looper 40 ms, for at most 200
        // rounds.
        for (int i = 0; i < 200 && !(picture.getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        Bitmap shown = ((BitmapDrawable) picture.getBackground()).getBitmap();
        // Compared with a tolerance because JPEG shifts the colour slightly; the centre is taken
        // from the shown bitmap's own size, whatever scale it has.
        CollageStitchTest.assertNear(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
