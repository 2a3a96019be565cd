/*
 * Exercises PhotoEditorActivity, opened through ActivityLauncher from a plain host activity, on a
 * 200x100 PNG written in setUp. The helpers share one pattern: a tap, then waitFor polling a
 * condition while the main looper is stepped. open waits for the current bitmap, openTool waits
 * for the tool fragment's view, and waitForChange waits for a new shown bitmap, an empty back
 * stack and an enabled undo button. The tests cover a rotated square crop with undo and an album
 * save, frame and mosaic edits, a zoom during a stroke, frame replacement across undo, the
 * beautify path's result, and the crop ratio order.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lb.library.LibraryApp;
import com.lfj.crop.CropView;
import com.prisario.camera.config.peditor.PhotoEditorInitializer;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.model.operation.EditHistory;
import com.prisario.camera.utils.StoragePaths;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;
import settings.CameraSettings;
import utils.RatioUtils;

/** The single-photo editor opened as the home screen's edit opens it: crop, frame, mosaic, undo, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    private Application app;
    /**
     * The source PNG, rewritten before each test and passed to the editor by path.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each setup step runs only while its instance is missing, so a later test reuses what an
        // earlier one built.
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        if (ActivityLauncher.getInstance() == null) {
            PhotoEditorInitializer.initPhotoEditor(app);
        }
        LibraryApp.getInstance().setInitialized(true);
        // The history is the editor's singleton; an editor left open by an earlier test keeps it.
        EditHistory.getInstance().clear();
        // Saving asks for more than 50 MB free on a mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The block counts only need to give more free space than the save asks for.
        ShadowStatFs.registerStats(StoragePaths.externalStorageDir, 100000, 100000, 100000);
        // Left half red, right half blue, with a green ramp so a mosaic changes it.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // For x below 100 the colour is rgb(255, x, 0), otherwise rgb(0, x-100, 255). For
                // example, x=0 gives pure red and x=150 gives rgb(0, 50, 255), so green climbs
                // from 0 to 99 across each half.
                bitmap.setPixel(x, y, x < 100 ? Color.rgb(255, x, 0) : Color.rgb(0, x - 100, 255));
            }
        }
        // PNG is lossless, so the loaded colours match the ones set here exactly.
        picture = new File(app.getExternalCacheDir(), "editor_source.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each a 10 ms sleep and 20 ms of main-looper time, then a final assert
        // so a condition that never holds fails here.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private PhotoEditorActivity open(boolean beautify) throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditorParams params = new EditorParams().setSource(picture.getPath());
        // Beautify goes through launch with 0 and the plain editor through openEditor with 3; both
        // leave a PhotoEditorActivity intent queued on the host.
        if (beautify) {
            ActivityLauncher.launch(home, 0, params);
        } else {
            ActivityLauncher.openEditor(home, 3, params);
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The editor is returned only once getCurrentBitmap is non-null, so every test starts with
        // the picture loaded.
        waitFor(() -> editor.getCurrentBitmap() != null);
        return editor;
    }

    private Fragment openTool(PhotoEditorActivity editor, int button, String tag) throws InterruptedException {
        editor.findViewById(button).performClick();
        // Both the fragment and its view must exist, because callers read views from it right
        // away.
        waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(tag) != null
                && editor.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void tapItem(RecyclerView list, int position) {
        // An exact 720x200 measure and layout give the list a size so that the holder at the
        // position exists; a position outside that area would give null and throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The picture as the editor shows it (with its frame). */
    private Bitmap shown(PhotoEditorActivity editor) {
        // Includes the frame, while getCurrentBitmap is the picture under it;
        // aSecondFrameReplacesTheFirst relies on that difference.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_current)).getDrawable()).getBitmap();
    }

    /** Waits for the tool to close and its change to reach the editor's picture. */
    private void waitForChange(PhotoEditorActivity editor, Bitmap before) throws InterruptedException {
        // Compared by reference, so any new bitmap counts, even one with equal pixels.
        waitFor(() -> shown(editor) != before && editor.getSupportFragmentManager().getBackStackEntryCount() == 0
                && editor.findViewById(R.id.main_undo_btn).isEnabled());
    }

    /** Picks colour {@code colour} of the open frame tool's strip (1 white, 2 black) and saves it. */
    private void saveFrame(PhotoEditorActivity editor, Fragment frame, int colour) throws InterruptedException {
        Bitmap before = shown(editor);
        // Undo turns on again once the change is in the history, which waitForChange waits for.
        editor.findViewById(R.id.main_undo_btn).setEnabled(false);
        // The colour is picked before save, so the frame that is saved carries it.
        tapItem(frame.getView().findViewById(R.id.frameColorRecyclerView), colour);
        frame.getView().findViewById(R.id.frameSaveButton).performClick();
        waitForChange(editor, before);
    }

    /**
     * Crops the 2:1 picture to 1:1 after one rotation, undoes that crop, then saves; the saved row
     * is wider than tall because the save comes after the undo.
     */
    @Test
    public void cropSquareRotatedThenUndoThenSaveToAlbum() throws Exception {
        PhotoEditorActivity editor = open(false);
        Bitmap source = editor.getCurrentBitmap();
        // The source is 200x100, so the loaded ratio is 2, with 0.05 allowed for scaling on load.
        assertEquals(2f, source.getWidth() / (float) source.getHeight(), 0.05f);

        Fragment crop = openTool(editor, R.id.crop_btn, "CropFragment");
        CropView cropView = crop.getView().findViewById(R.id.crop_view);
        // The crop view loads its image on its own; ratio and rotation are applied only after it
        // reports a width.
        waitFor(() -> cropView.getImageWidth() > 0);
        // Entry 1 is 1:1 (entry 0 the free crop).
        tapItem(crop.getView().findViewById(R.id.rv_ratio), 1);
        crop.getView().findViewById(R.id.btn_rotate).performClick();
        // After one rotation the crop image's width equals the source height, which is 100 here.
        assertEquals(source.getHeight(), cropView.getImageWidth());
        crop.getView().findViewById(R.id.btn_save).performClick();
        // The loaded source is the reference the change is measured against.
        waitForChange(editor, source);
        Bitmap square = editor.getCurrentBitmap();
        assertEquals(square.getWidth(), square.getHeight());
        // Turned a quarter clockwise, the red left half is on top, the blue one below.
        assertTrue(Color.red(square.getPixel(square.getWidth() / 2, 2)) > 200);
        assertTrue(Color.blue(square.getPixel(square.getWidth() / 2, square.getHeight() - 3)) > 200);

        editor.findViewById(R.id.main_undo_btn).performClick();
        // Undo is seen once the picture is wider than tall again, as the 200x100 source was.
        waitFor(() -> editor.getCurrentBitmap().getWidth() > editor.getCurrentBitmap().getHeight());
        assertTrue(editor.findViewById(R.id.main_redo_btn).isEnabled());

        File album = new File(CameraSettings.getSaveAlbum());
        // The album's file count before the save, or 0 if the folder is missing, so exactly one
        // new file can be expected.
        int before = album.exists() ? album.list().length : 0;
        // The save shares the file through FileProvider.
        ActivityFeedbackTest.dropFileProviderRoots();
        editor.findViewById(R.id.save_btn).performClick();
        // peek leaves the start queued; its arrival marks the save as done.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        File[] files = album.listFiles();
        assertEquals(before + 1, files.length);
        File saved = files[0];
        // The newest file by lastModified is taken as the saved one; on a tie, the later file in
        // the listing wins.
        for (File file : files) {
            saved = file.lastModified() >= saved.lastModified() ? file : saved;
        }
        // The file must have gone through the media scanner and must be in the gallery database.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        ImageEntity row = ImageDbManager.getInstance().getImageByPath(saved.getAbsolutePath());
        assertNotNull(row);
        assertTrue(row.getWidth() > row.getHeight());
    }

    /**
     * Saves a black frame, then a mosaic stroke, and checks that each changes the shown picture.
     */
    @Test
    public void frameThenMosaicChangeThePicture() throws Exception {
        PhotoEditorActivity editor = open(false);
        // Index 2 is black; the pixel at (width-2, 1) lies over the source's blue half, so low red
        // and low blue show the frame covers it.
        saveFrame(editor, openTool(editor, R.id.frame_btn, "FrameFragment"), 2);
        Bitmap framed = shown(editor);
        int corner = framed.getPixel(framed.getWidth() - 2, 1);
        assertTrue(Color.blue(corner) < 60 && Color.red(corner) < 60);

        Fragment mosaic = openTool(editor, R.id.mosaic_btn, "MosaicFragment");
        View drawView = mosaic.getView().findViewById(R.id.drawView);
        // A stroke across the middle of the picture (view pixels once laid out, else picture pixels).
        float cx = drawView.getWidth() > 0 ? drawView.getWidth() / 2f : framed.getWidth() / 2f;
        float cy = drawView.getHeight() > 0 ? drawView.getHeight() / 2f : framed.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // One DOWN, 12 MOVEs stepping 10 px right with a 4 px zigzag, and an UP make a 120 px
        // stroke from cx-60 to cx+60.
        drawView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, cx - 60, cy, 0));
        for (int i = 1; i <= 12; i++) {
            drawView.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, cx - 60 + i * 10, cy + (i % 2) * 4, 0));
        }
        drawView.dispatchTouchEvent(MotionEvent.obtain(time, time + 13, MotionEvent.ACTION_UP, cx + 60, cy, 0));
        // The stroke must already be a step in the tool's own undo before save.
        assertTrue(mosaic.getView().findViewById(R.id.btnUndo).isEnabled());
        mosaic.getView().findViewById(R.id.btn_save).performClick();
        waitForChange(editor, framed);
        Bitmap pixelated = shown(editor);
        boolean changed = false;
        // Scans column by column and stops at the first pixel that differs from the framed
        // picture.
        for (int x = 0; x < pixelated.getWidth() && !changed; x++) {
            for (int y = 0; y < pixelated.getHeight() && !changed; y++) {
                changed = pixelated.getPixel(x, y) != framed.getPixel(x, y);
            }
        }
        assertTrue(changed);
    }

    /**
     * Checks the mosaic tool's undo after two touch sequences, one where a second finger lands at
     * once and one where it lands after a move.
     */
    @Test
    public void aStrokeThatASecondFingerTurnsIntoAZoomIsUndoable() throws Exception {
        PhotoEditorActivity editor = open(false);
        Fragment mosaic = openTool(editor, R.id.mosaic_btn, "MosaicFragment");
        View drawView = mosaic.getView().findViewById(R.id.drawView);
        View undo = mosaic.getView().findViewById(R.id.btnUndo);
        long time = SystemClock.uptimeMillis();
        // A zoom alone paints nothing and adds no step.
        drawView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawView.dispatchTouchEvent(secondFingerDown(time, 10));
        assertFalse(undo.isEnabled());
        // Second sequence: the finger moves 30 px before the second lands, so the stroke already
        // drawn must become an undoable step.
        drawView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(time, time + 1, MotionEvent.ACTION_MOVE, 40, 12, 0));
        drawView.dispatchTouchEvent(secondFingerDown(time + 2, 40));
        assertTrue(undo.isEnabled());
    }

    private static MotionEvent secondFingerDown(long time, float x) {
        // Two pointers with ids 0 and 1; the second sits 100 px right of the first, and both keep
        // y at 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x;
        at[1].x = x + 100;
        // Pointer index 1 is packed into ACTION_POINTER_DOWN through ACTION_POINTER_INDEX_SHIFT,
        // which marks the second pointer as the one going down.
        return MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Checks that a new frame, saved from the tool or applied directly, replaces the previous one
     * instead of being stacked on it, both after a plain save and after an undo.
     */
    @Test
    public void aSecondFrameReplacesTheFirst() throws Exception {
        PhotoEditorActivity editor = open(false);
        Bitmap source = editor.getCurrentBitmap();
        saveFrame(editor, openTool(editor, R.id.frame_btn, "FrameFragment"), 2);

        Fragment frame = openTool(editor, R.id.frame_btn, "FrameFragment");
        FrameView frameView = frame.getView().findViewById(R.id.frameView);
        // Reopening the tool shows the saved black frame as its current one.
        assertEquals(Color.BLACK, frameView.getFrame().getColor());
        saveFrame(editor, frame, 1);
        int corner = shown(editor).getPixel(1, 1);
        // With the white frame, the corner at (1,1) has red and blue both above 200.
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) > 200);
        // The picture under the frame is still the first one.
        assertTrue(editor.getCurrentBitmap().sameAs(source));

        // Frame A (downloaded: a wide green band), then black, then undo: the tool opens on A,
        // and white replaces A.
        FrameBean.Frame a = new Gson().fromJson("{\"url\":\"test/band.zip\"}", FrameBean.Frame.class);
        Bitmap band = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Green in 30 px bands at each side and at the top and bottom; transparent inside,
                // for x from 30 to 169 and y from 30 to 69.
                band.setPixel(x, y, x < 30 || x >= 170 || y < 30 || y >= 70 ? Color.GREEN : Color.TRANSPARENT);
            }
        }
        new File(a.getUnzipPath()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(a.getUnzipPath(), "frame.png"))) {
            band.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap white = shown(editor);
        editor.findViewById(R.id.main_undo_btn).setEnabled(false);
        // Applies A directly, without the tool; undo is disabled first so waitForChange can see it
        // turn on again.
        editor.onFrameChanged(a);
        waitForChange(editor, white);
        saveFrame(editor, openTool(editor, R.id.frame_btn, "FrameFragment"), 2);
        Bitmap black = shown(editor);
        editor.findViewById(R.id.main_undo_btn).performClick();
        // Undoing the black frame brings A back.
        waitFor(() -> shown(editor) != black);
        frame = openTool(editor, R.id.frame_btn, "FrameFragment");
        // The reopened tool must show A, not black.
        assertEquals(a, ((FrameView) frame.getView().findViewById(R.id.frameView)).getFrame());
        saveFrame(editor, frame, 1);
        Bitmap saved = shown(editor);
        // After white replaces A, no pixel may look like A's green: green above 200 with red and
        // blue below 60.
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int pixel = saved.getPixel(x, y);
                assertFalse(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
            }
        }
    }

    /**
     * The beautify path's save finishes the editor with RESULT_OK and a PHOTO_EDITOR_ENTITY.
     */
    @Test
    public void beautifyCaseReturnsTheEditedEntity() throws Exception {
        PhotoEditorActivity editor = open(true);
        editor.findViewById(R.id.save_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        ImageEntity entity = shadowOf(editor).getResultIntent().getParcelableExtra("PHOTO_EDITOR_ENTITY");
        assertTrue(new File(entity.getPath()).isFile());
        // The result must be a new file, not the source.
        assertNotEquals(picture.getAbsolutePath(), entity.getPath());
    }

    @Test
    public void cropRatiosStartWithTheFreeCrop() {
        List<RatioEntity> ratios = RatioUtils.getRatios(app);
        // Entry 0 is the free crop, with position 1 and a negative width; every later entry has
        // positive sides, and entry 1 is exactly 1:1.
        assertEquals(1, ratios.get(0).getPosition());
        assertTrue(ratios.get(0).getWidth() < 0);
        for (RatioEntity ratio : ratios.subList(1, ratios.size())) {
            assertTrue(ratio.getWidth() > 0 && ratio.getHeight() > 0);
        }
        assertEquals(1f, ratios.get(1).getWidth() / ratios.get(1).getHeight(), 0f);
    }
}
