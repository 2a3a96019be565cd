/*
 * Checks how EditResult turns one GL frame into the saved JPEG. take() builds a taker with a
 * listener that stores the ended result in a field, sets the camera side, orientation and
 * watermark, and starts it. It then uploads the frame as a texture, draws it with identity
 * matrices, and idles the main looper until the end arrives, decoding the written file. The tests
 * paint simple colour blocks and compare pixels with a tolerance.
 */
package g6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.lb.library.LibraryApp;

import app.common.FuDataPreferences;
import app.display.DisplayUtil;
import gl.TextureReader;

/** The photo taker turns the next GL frame into the kept JPEG: mirrored, rotated, watermarked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditResultTest {

    /**
     * Set by onTakeEnded; take() polls it. JUnit makes a new instance per test, so it starts null
     * in each test.
     */
    private EditResult ended;

    @Before
    public void setUp() {
        LibraryApp.getInstance().init(RuntimeEnvironment.getApplication());
        // These preferences are set to false before any take.
        FuDataPreferences.getInstance().putBoolean("auto_save", false);
        FuDataPreferences.getInstance().putBoolean("continuous_shooting", false);
        FuDataPreferences.getInstance().putBoolean("shutter_sound", false);
    }

    private Bitmap take(Bitmap frame, boolean front, int orientation, Bitmap watermark) throws Exception {
        // The options are set before start(), and start() comes before drawFrame.
        EditResult taker = EditResult.create(true, new TakeStateListener() {
            @Override
            public void onTakeStarted(EditResult result) {
            }

            @Override
            public void onTakeProgress(EditResult result, long progress) {
            }

            @Override
            public void onTakeEnded(EditResult result) {
                ended = result;
            }
        });
        taker.setFrontCamera(front);
        taker.setOrientation(orientation);
        taker.setWatermark(watermark);
        taker.start();
        // The frame is uploaded as a GL texture, and drawFrame reads it with identity texture and
        // view matrices.
        int texture = TextureReader.upload(0, frame);
        taker.drawFrame(texture, DisplayUtil.IDENTITY_MATRIX, DisplayUtil.IDENTITY_MATRIX, frame.getWidth(), frame.getHeight());
        // Up to 500 rounds of 10 ms, idling the main looper so the ended callback posted there can
        // run.
        for (int i = 0; i < 500 && ended == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ended);
        assertTrue(ended.isSucceed());
        byte[] jpeg = Files.readAllBytes(Paths.get(ended.getPath()));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(saved);
        return saved;
    }

    private static boolean near(int color, int expected) {
        // A tolerance of 40 per channel absorbs JPEG compression changes.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void frontFrameIsMirroredThenTurnedUpright() throws Exception {
        // Left half red, right half blue; the phone is turned by 90 degrees.
        Bitmap frame = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 40, 40, paint);

        Bitmap saved = take(frame, true, 90, null);

        // Rotating by 90 degrees swaps the sides: the 80 x 40 frame becomes 40 x 80.
        assertEquals(40, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // Mirrored: blue on the left; turned clockwise: the left half goes to the top.
        assertTrue(near(saved.getPixel(20, 20), Color.BLUE));
        assertTrue(near(saved.getPixel(20, 60), Color.RED));
    }

    @Test
    public void watermarkIsStampedWhereItWasSet() throws Exception {
        Bitmap frame = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        // The watermark layer is the size of the preview (here half the frame): a mark in its
        // bottom-right quarter.
        Bitmap watermark = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        new Canvas(watermark).drawRect(20, 20, 40, 40, paintOf(Color.WHITE));

        Bitmap saved = take(frame, false, 0, watermark);

        assertTrue(near(saved.getPixel(60, 60), Color.WHITE));
        assertTrue(near(saved.getPixel(20, 20), Color.BLACK));
        assertTrue(near(saved.getPixel(60, 20), Color.BLACK));
    }

    private static Paint paintOf(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }
}
