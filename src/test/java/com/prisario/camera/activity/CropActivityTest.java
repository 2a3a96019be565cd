/*
 * Checks the crop screen's ratio check, rotation and saved result under Robolectric with native
 * graphics. A 200x100 JPEG with a red left half and a blue right half is written to the external
 * cache, and its path goes to the screen under CROP_PATH. Each wait alternates 10 ms sleeps with
 * main looper idling, since loading and saving finish asynchronously. The result intent must give
 * the saved file's path and its size.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.utils.StoragePaths;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import photo.beauty.sticker.ar.camera.R;

/** A typed 200x40 window is refused; a rotated 1:1 crop is saved under Crop/ and returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void refusesWideRatioThenSavesRotatedSquare() throws Exception {
        // The library app is marked initialised before the screen starts.
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        // Left half red, right half blue.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A 100x100 red block painted at the origin covers the left half of the 200x100 bitmap.
        // The stride of 100 matches the block's width.
        int[] red = new int[100 * 100];
        Arrays.fill(red, Color.RED);
        bitmap.setPixels(red, 0, 100, 0, 0, 100, 100);
        // Saved as JPEG at quality 95, so colours are later checked against thresholds, not exact
        // values.
        File photo = new File(app.getExternalCacheDir(), "crop_source.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(app, CropActivity.class).putExtra(CropActivity.CROP_PATH, photo.getPath());
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        TextView width = screen.findViewById(R.id.tv_crop_width);
        // Up to 200 rounds wait for the width field to read 200, which shows the photo has loaded.
        for (int i = 0; i < 200 && !"200".equals(width.getText().toString()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("200", width.getText().toString());

        // Setting the height to 40 makes a 200x40 window, a 5:1 ratio. OK must then toast the
        // refusal and leave the screen open.
        screen.findViewById(R.id.layout_height).performClick();
        ((EditText) screen.findViewById(R.id.input_et)).setText("40");
        screen.findViewById(R.id.input_ok_btn).performClick();
        screen.findViewById(R.id.ok_btn).performClick();
        assertEquals(app.getString(R.string.proportion_is_not_supported_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // After the first ratio button and one turn of the rotate button, OK saves. The reported
        // size must be 100x100, the largest square a 100-pixel-high photo allows.
        screen.findViewById(R.id.btn_crop_1).performClick();
        screen.findViewById(R.id.r_rotate_btn).performClick();
        screen.findViewById(R.id.ok_btn).performClick();
        // Waits up to 200 rounds for the save to finish the screen.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        File saved = new File(result.getStringExtra(CropActivity.CROP_PATH));
        // The file's parent must be the Crop folder that StoragePaths resolves in the base
        // directory.
        assertEquals(new File(StoragePaths.resolveInBaseDir("Crop")), saved.getParentFile());
        assertArrayEquals(new int[]{100, 100}, result.getIntArrayExtra(CropActivity.CROP_BITMAP_SIZE));
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(saved)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(100, cropped.getWidth());
        // Turned a quarter clockwise, the red left half is on top.
        assertTrue(Color.red(cropped.getPixel(50, 10)) > 200 && Color.blue(cropped.getPixel(50, 10)) < 60);
        // Row 90, near the bottom, must be blue: the right half has turned to the bottom.
        assertTrue(Color.blue(cropped.getPixel(50, 90)) > 200 && Color.red(cropped.getPixel(50, 90)) < 60);
    }
}
