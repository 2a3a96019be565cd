/*
 * Tests each editor tool on a 200 by 100 PNG written to the external cache. The picture is red in
 * columns 0 to 99 and blue in 100 to 199, unless a test assigns source first, as the HDR test
 * does. openTool opens PhotoEditorActivity on that file, waits for it to decode, clicks a tool
 * button and returns the tool fragment's view. confirm clicks the tool's confirm and waits for a
 * new bitmap. It returns that bitmap scaled to 200 by 100, so the pixel coordinates the tests
 * check match the source.
 */
package com.prisario.camera.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.activity.base.App;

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
import java.util.Arrays;

import photo.beauty.sticker.ar.camera.R;

/**
 * Each tool of the editor, opened from its button on a left-red, right-blue picture, changes the
 * editor's picture on confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    private PhotoEditorActivity editor;
    /**
     * JUnit builds a new instance for each test, so source starts null and openTool fills in the
     * default picture.
     */
    private Bitmap source;

    @Test
    public void filterBwMakesGrey() throws Exception {
        View tool = openTool(R.id.filter_btn);
        RecyclerView sets = tool.findViewById(R.id.filter_set_list);
        // The last set is B&W (its 9 filters end the 200); choosing it scrolls to them.
        sets.scrollToPosition(10);
        layout(sets);
        sets.findViewHolderForAdapterPosition(10).itemView.performClick();
        RecyclerView filters = tool.findViewById(R.id.filter_list);
        layout(filters);
        // 191 is 200 minus 9, the first filter of the B&W set.
        filters.findViewHolderForAdapterPosition(191).itemView.performClick();
        Bitmap result = confirm(tool);
        // (20, 50) lies in the red half, so grey means all three channels end within 8 of each
        // other.
        int p = result.getPixel(20, 50);
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) < 8 && Math.abs(Color.red(p) - Color.green(p)) < 8);
    }

    @Test
    public void adjustSaturationDownMakesGrey() throws Exception {
        View tool = openTool(R.id.adjust_btn);
        ((ViewGroup) tool.findViewById(R.id.tool_options)).getChildAt(AdjustFragment.SATURATION).performClick();
        ((SeekBar) tool.findViewById(R.id.tool_seek_bar)).setProgress(0);
        // (180, 50) is in the blue half; red and blue must end within 8 of each other.
        int p = confirm(tool).getPixel(180, 50);
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) < 8);
    }

    @Test
    public void blurMixesTheColoursAtTheEdge() throws Exception {
        View tool = openTool(R.id.blur_btn);
        ((ViewGroup) tool.findViewById(R.id.tool_options)).getChildAt(BlurFragment.MODE_FULL).performClick();
        // x 98 is two columns left of the red-blue border at x 100, where a full blur mixes blue
        // into red.
        int p = confirm(tool).getPixel(98, 50);
        assertTrue(Color.red(p) > 40 && Color.blue(p) > 40);
    }

    @Test
    public void hdrRaisesLocalContrast() throws Exception {
        // Mid grey with a lighter square in the middle.
        source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(100, 100, 100));
        int[] light = new int[40 * 40];
        Arrays.fill(light, Color.rgb(140, 140, 140));
        // Stride 40 fills columns 80 to 119 and rows 30 to 69 with a value of 140.
        source.setPixels(light, 0, 40, 80, 30, 40, 40);
        View tool = openTool(R.id.hdr_btn);
        Bitmap result = confirm(tool);
        // Along the square's edge the light side gets lighter and the dark side darker.
        assertTrue(Color.red(result.getPixel(81, 50)) > 145);
        // x 78 is two columns outside the square and must fall below the background's 100.
        assertTrue(Color.red(result.getPixel(78, 50)) < 95);
    }

    @Test
    public void effectInvertTurnsRedCyan() throws Exception {
        View tool = openTool(R.id.effect_btn);
        ((ViewGroup) tool.findViewById(R.id.tool_options)).getChildAt(EffectFragment.INVERT).performClick();
        int p = confirm(tool).getPixel(20, 50);
        // Inverting 255, 0, 0 gives 0, 255, 255.
        assertTrue(Color.red(p) < 40 && Color.green(p) > 200 && Color.blue(p) > 200);
    }

    @Test
    public void mirrorLeftReflectsTheLeftHalf() throws Exception {
        View tool = openTool(R.id.mirror_btn);
        RecyclerView layouts = tool.findViewById(R.id.mirror_list);
        layout(layouts);
        layouts.getChildAt(0).performClick();
        int p = confirm(tool).getPixel(180, 50);
        // (180, 50) was blue, so reading red there means the left half was reflected onto the
        // right.
        assertTrue(Color.red(p) > 200 && Color.blue(p) < 40);
    }

    @Test
    public void doodleDrawsAStroke() throws Exception {
        View tool = openTool(R.id.doodle_btn);
        RecyclerView colors = tool.findViewById(R.id.doodle_colors);
        layout(colors);
        // The second swatch is black.
        colors.getChildAt(1).performClick();
        View doodle = tool.findViewById(R.id.doodle_view);
        long time = SystemClock.uptimeMillis();
        float y = doodle.getHeight() / 2f;
        // A horizontal stroke at half height across the full width, with down, move and up 10 ms
        // apart.
        doodle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, doodle.getWidth(), y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, doodle.getWidth(), y, 0));
        Bitmap result = confirm(tool);
        // Low red at x 20 and low blue at x 180 show the black line crossed both halves at row 50.
        assertTrue(Color.red(result.getPixel(20, 50)) < 40 && Color.blue(result.getPixel(180, 50)) < 40);
    }

    private View openTool(int buttonId) throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        // Only the first call in a test builds the default picture; a source set earlier by the
        // test is kept.
        if (source == null) {
            source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            source.eraseColor(Color.BLUE);
            int[] red = new int[100 * 100];
            Arrays.fill(red, Color.RED);
            // Stride 100 over a 100 by 100 block fills columns 0 to 99, the whole left half.
            source.setPixels(red, 0, 100, 0, 0, 100, 100);
        }
        File photo = new File(app.getExternalCacheDir(), "tool_source.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, PhotoEditorActivity.class).setData(Uri.fromFile(photo));
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Up to 300 rounds of 10 ms until the editor has decoded the file.
        for (int i = 0; i < 300 && editor.getCurrentBitmap() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        editor.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        // The tool is shown as the fragment in fragment_view; its view holds the options, the
        // lists and the confirm button.
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView();
    }

    private static void layout(View view) {
        ShadowLooper.idleMainLooper();
        // The width is exactly 1080; the height is the view's own, or 200 before its first layout,
        // so the list can bind its holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight() > 0 ? view.getHeight() : 200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Confirms the tool and waits until the editor holds the result.
     */
    private Bitmap confirm(View tool) throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        tool.findViewById(R.id.tool_confirm).performClick();
        // Compares identity: the editor signals a finished result by holding a different Bitmap
        // object, within about 5 s of waiting.
        for (int i = 0; i < 500 && editor.getCurrentBitmap() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap result = editor.getCurrentBitmap();
        assertTrue(result != before);
        // Nearest-neighbour scaling to the source size keeps the checked coordinates valid
        // whatever size the editor works at.
        return Bitmap.createScaledBitmap(result, 200, 100, false);
    }
}
