package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** An image another app sends is entered in the gallery and opened in the edit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EditIntentActivityTest {

    @Test
    public void sentImageOpensInEditScreen() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sent.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        EditIntentActivity screen = Robolectric.buildActivity(EditIntentActivity.class, send).setup().get();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(FUEditActivity.class.getName(), started.getComponent().getClassName());
        ImageEntity entity = started.getParcelableExtra("KEY_IMAGE");
        assertEquals(photo.getPath(), entity.getPath());
        assertNotNull(ImageDbManager.getInstance().getImageByPath(photo.getPath()));
        assertTrue(screen.isFinishing());
    }
}
