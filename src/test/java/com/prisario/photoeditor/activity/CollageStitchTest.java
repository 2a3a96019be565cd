/*
 * Runs the collage and stitch editors end to end with native graphics, so saved pictures can be
 * decoded and sampled. setUp puts three solid-colour 400 x 300 PNGs in the gallery database.
 * openEditor walks from a home button through photo selection to the chosen editor, and save taps
 * the editor's save button, waits for SaveManager's latest task and decodes the single picture it
 * wrote. The tests then check pixels, sizes and ratios of what was saved or laid out, and one test
 * checks every collage template's geometry without any UI. Views are measured and laid out by hand
 * at 720 x 1280 wherever rows or sizes are needed.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;

/** Collage and stitch from the home screen: photos chosen, edited, saved as a new picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStitchTest {

    @Before
    public void setUp() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Three pictures (400 x 300) in the gallery: red, green, blue.
        List<ImageEntity> images = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageEntity image = new ImageEntity();
            image.setPath(file.getAbsolutePath());
            image.setType(1);
            // Each picture gets a distinct date taken, one millisecond later for each higher
            // index.
            image.setDateTaken(System.currentTimeMillis() + i);
            images.add(image);
        }
        ImageDbManager.getInstance().insertImages(images, false, false);
    }

    /**
     * Polls for up to 500 rounds of idling and 10 ms sleeps, then idles once more so work posted
     * by the final change runs. Unlike the other waitFor helpers it asserts nothing, so callers
     * check the outcome themselves.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out at exactly 720 x 1280 so lists bind their rows and views get real
     * sizes; rows read through findViewHolderForAdapterPosition are only there after a layout.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Home button -> photo selection -> count pictures tapped -> done: the editor, laid out. */
    private <T extends Activity> T openEditor(int homeButton, int count, Class<T> editor) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(homeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity selection = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = selection.findViewById(R.id.photo_select_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < count; i++) {
            // Laid out again before every tap, since a selection can rebind or reshape the list.
            layout(list);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        selection.findViewById(R.id.photo_select_done).performClick();
        Intent intent = shadowOf(selection).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        // Laid out once, idled so posted setup work runs, then laid out again to take in whatever
        // that work changed.
        layout(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Taps save, follows the share screen's task to its end, returns the saved picture. */
    private static Bitmap save(Activity editor, int saveButton) throws Exception {
        editor.findViewById(saveButton).performClick();
        // Save starts the share screen straight away, while the picture is written by the task
        // SaveManager tracks, so that task's progress is polled until it reaches 100.
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLatestTask();
        waitFor(() -> task.getProgress() == 100);
        // Exactly one output file is expected, and it must already be in the gallery database.
        assertEquals(1, task.getPaths().size());
        String path = task.getPaths().get(0);
        assertNotNull(ImageDbManager.getInstance().getImageByPath(path));
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void collageSavesTheGridOfPhotos() throws Exception {
        CollageActivity collage = openEditor(R.id.main_item_collage, 2, CollageActivity.class);
        CollageView collageView = collage.findViewById(R.id.collage_view);
        // Two selected pictures give a template with two cells.
        assertEquals(2, collageView.getTemplate().getAmount());
        // 16:9, then a glitch on the photos; the first (left) photo is swapped with the second.
        collage.findViewById(R.id.nav_ratio).performClick();
        collage.findViewById(R.id.ratio_16_9).performClick();
        layout(collage.getWindow().getDecorView());
        // 16 / 9 is about 1.778; the laid-out parent may be off by up to 0.02 because of
        // whole-pixel sizes.
        assertEquals(16f / 9, collage.collageParentView.getWidth() / (float) collage.collageParentView.getHeight(), 0.02f);
        collage.findViewById(R.id.nav_glitch).performClick();
        RecyclerView glitches = collage.findViewById(R.id.rv_glitch);
        layout(glitches);
        // Glitch entry 1 is applied to every photo in the collage, as the loop below checks.
        glitches.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (CollagePhoto photo : collageView.getPhotos()) {
            assertNotNull(photo.getGlitchFilter());
        }
        // Sampled at the centre of the 400 x 300 bitmap, so this is the solid colour it was filled
        // with; after the swap this photo sits in cell 0.
        int firstColor = collageView.getPhotos().get(1).getOriginalBitmap().getPixel(200, 150);
        collageView.swapPhotos(0, 1);
        // A tap on the second cell selects its photo; replace puts the third picture there.
        RectF second = collageView.getCellRect(1, collageView.getWidth(), collageView.getHeight());
        long now = SystemClock.uptimeMillis();
        // DOWN and UP 50 ms apart at the same point act as a tap on the centre of the second cell.
        collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, second.centerX(), second.centerY(), 0));
        collageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, second.centerX(), second.centerY(), 0));
        collage.findViewById(R.id.collage_replace).performClick();
        Intent pick = shadowOf(collage).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        String third = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage0.png").getPath();
        // Feeds back a selection result as if the picker had returned collage0.png, which replaces
        // the photo in the selected cell 1.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", new Photo(third, 0)));
        assertEquals(third, collageView.getPhotos().get(1).getPath());

        // A black background shows in the border between the photos; a colour frame runs round.
        collage.findViewById(R.id.nav_background).performClick();
        RecyclerView entries = collage.findViewById(R.id.bg_group_list);
        layout(entries);
        // Background and frame colour entries are picked by list position, so reordering either
        // list changes what the pixel checks below measure.
        entries.findViewHolderForAdapterPosition(5).itemView.performClick();
        collage.findViewById(R.id.nav_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frameColors = collage.findViewById(R.id.rv_color);
        layout(frameColors);
        frameColors.findViewHolderForAdapterPosition(3).itemView.performClick();
        collage.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after confirm so the expected colour is the one the editor actually applied.
        int frameColor = collage.getCurrentFrame().getColor();

        Bitmap saved = save(collage, R.id.collage_save);
        // Row 3 at mid-width lies inside the frame drawn round the saved picture.
        assertNear(frameColor, saved.getPixel(saved.getWidth() / 2, 3));
        RectF first = collageView.getTemplate().getCell(0);
        // Cells use 0..1 coordinates. If cell 0 ends before the right edge, the photos sit side by
        // side and the border point is on its right edge halfway down; otherwise they are stacked
        // and the point is on its bottom edge halfway across. For example, a left half ending at
        // 0.5 gives the point (0.5, 0.5).
        RectF gap = first.right < 1 ? new RectF(first.right, 0.5f, first.right, 0.5f) : new RectF(0.5f, first.bottom, 0.5f, first.bottom);
        assertNear(Color.BLACK, saved.getPixel((int) (gap.left * saved.getWidth()), (int) (gap.top * saved.getHeight())));
        assertEquals(CollageActivity.SAVE_SIZE, saved.getWidth());
        // 16:9 at width SAVE_SIZE gives a height of SAVE_SIZE * 9 / 16, accepted within 2 px.
        assertEquals(CollageActivity.SAVE_SIZE * 9 / 16f, saved.getHeight(), 2);
        // The first cell now shows the other photo (its colour dominates there).
        RectF cell = collageView.getTemplate().getCell(0);
        int pixel = saved.getPixel((int) (cell.centerX() * saved.getWidth()), (int) (cell.centerY() * saved.getHeight()));
        // Compared as hex strings so a failure prints readable colours; dominant turns the
        // filtered, mixed pixel into pure red, green or blue, which can then match the solid
        // source colour.
        assertEquals(Integer.toHexString(firstColor), Integer.toHexString(dominant(pixel)));
    }

    @Test
    public void stickerOverTheCollageIsSavedWithItsGlitch() throws Exception {
        // A downloaded sticker group with one white picture.
        File picture = new File(DownloadPaths.rootDir, "Sticker/0glitch/1.png");
        // The folder is created so the 60 x 40 white PNG can be written there as the sticker
        // group's only picture.
        picture.getParentFile().mkdirs();
        Bitmap white = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CollageActivity collage = openEditor(R.id.main_item_collage, 1, CollageActivity.class);
        collage.findViewById(R.id.nav_sticker).performClick();
        layout(collage.getWindow().getDecorView());
        RecyclerView page = (RecyclerView) ((ViewPager) collage.findViewById(R.id.sticker_viewpager)).getChildAt(0);
        layout(page);
        // The first entry on the first sticker page adds the sticker, and the sticker count is
        // polled until it reaches 1.
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        StickerView stickerView = collage.findViewById(R.id.sticker_view);
        waitFor(() -> stickerView.getStickerCount() == 1);
        // Scan lines (entry 2) through the sticker glitch menu, confirmed.
        collage.findViewById(R.id.collage_sticker_glitch).performClick();
        RecyclerView glitches = collage.findViewById(R.id.rv_glitch);
        layout(glitches);
        glitches.findViewHolderForAdapterPosition(2).itemView.performClick();
        collage.findViewById(R.id.iv_confirm).performClick();
        // Confirm hides the filter layout.
        assertEquals(View.GONE, collage.findViewById(R.id.layout_filter).getVisibility());

        // The sticker lies in the middle (over the red photo): white rows and darkened ones.
        Bitmap saved = save(collage, R.id.collage_save);
        boolean whiteRow = false, darkRow = false;
        // Scans 80 rows around the vertical middle at mid-width. A row counts as white when every
        // channel is above 235, and as darkened when green lies between 140 and 215 with red
        // within 24 of it. A grey such as (180, 180, 180) passes the second test, while the red
        // photo's (255, 0, 0) fails both. Both kinds must appear.
        for (int y = saved.getHeight() / 2 - 40; y < saved.getHeight() / 2 + 40; y++) {
            int pixel = saved.getPixel(saved.getWidth() / 2, y);
            whiteRow |= Color.red(pixel) > 235 && Color.green(pixel) > 235 && Color.blue(pixel) > 235;
            darkRow |= Color.green(pixel) > 140 && Color.green(pixel) < 215 && Math.abs(Color.red(pixel) - Color.green(pixel)) < 24;
        }
        assertTrue(whiteRow && darkRow);
    }

    @Test
    public void stitchSavesThePhotosStacked() throws Exception {
        StitchActivity stitch = openEditor(R.id.main_item_pic_sew, 2, StitchActivity.class);
        Bitmap saved = save(stitch, R.id.stitch_save);
        // Two 400 x 300 photos at the saved width, one under the other.
        assertEquals(StitchActivity.SAVE_WIDTH, saved.getWidth());
        // Each 400 x 300 photo scales to SAVE_WIDTH wide, so its height is 300 * SAVE_WIDTH / 400,
        // doubled for two photos; a SAVE_WIDTH of 800 would give 1200 px. Integer division
        // truncates, and the 2 px tolerance covers that.
        assertEquals(2 * 300 * StitchActivity.SAVE_WIDTH / 400, saved.getHeight(), 2);
    }

    @Test
    public void templatesFillTheAreaWithOneCellPerPhoto() {
        // For every amount up to MAX_AMOUNT, each template must have that many cells, each inside
        // the unit square with 0.0001 of slack, none overlapping, and together covering area 1
        // within 0.001, so the cells tile the square.
        for (int amount = 1; amount <= Template.MAX_AMOUNT; amount++) {
            List<Template> templates = Template.getTemplates(amount);
            assertTrue(amount + " photos", !templates.isEmpty());
            for (Template template : templates) {
                assertEquals(amount, template.getAmount());
                float area = 0;
                for (int i = 0; i < amount; i++) {
                    RectF cell = template.getCell(i);
                    assertTrue(cell.left >= 0 && cell.top >= 0 && cell.right <= 1.0001f && cell.bottom <= 1.0001f);
                    area += cell.width() * cell.height();
                    for (int j = 0; j < i; j++) {
                        RectF other = template.getCell(j);
                        // Cells may meet along an edge: an intersection is accepted when one cell
                        // starts within 0.0001 of where the other ends on some axis, which absorbs
                        // float rounding at shared edges.
                        assertTrue(!RectF.intersects(cell, other) || cell.left >= other.right - 1e-4f || other.left >= cell.right - 1e-4f
                                || cell.top >= other.bottom - 1e-4f || other.top >= cell.bottom - 1e-4f);
                    }
                }
                // Two halves of 0.5 each, or four quarters of 0.25, sum to 1; a gap or an overlap
                // would move the total away from it.
                assertEquals(1f, area, 0.001f);
            }
        }
    }

    @Test
    public void ratioButtonsShapeTheCollageWithinItsSpace() throws Exception {
        List<String> paths = new ArrayList<>();
        paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage0.png").getPath());
        // Starts CollageActivity directly from a path list, skipping home and selection.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putStringArrayListExtra(CollageActivity.KEY_PATHS, new ArrayList<>(paths));
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        layout(collage.getWindow().getDecorView());
        // The ratio page takes the place of an open menu.
        collage.findViewById(R.id.nav_background).performClick();
        collage.findViewById(R.id.nav_ratio).performClick();
        // Opening ratio while the background menu is open replaces that menu, so the container
        // holds a single child.
        assertEquals(1, ((ViewGroup) collage.findViewById(R.id.collage_menu_container)).getChildCount());
        int[] ids = {R.id.ratio_3_4, R.id.ratio_4_3, R.id.ratio_5_4, R.id.ratio_ig_4_5, R.id.ratio_ins_story, R.id.ratio_movie, R.id.ratio_1_2,
                R.id.ratio_2_3, R.id.ratio_3_2, R.id.ratio_9_16, R.id.ratio_16_9, R.id.ratio_post_1, R.id.ratio_cover_1, R.id.ratio_post_2,
                R.id.ratio_a4, R.id.ratio_a5, R.id.ratio_cover_2, R.id.ratio_post_3, R.id.ratio_header, R.id.ratio_ig_1_1};
        // Each ratio is width over height and pairs with the id at the same index, so the two
        // arrays must change together.
        float[] ratios = {3 / 4f, 4 / 3f, 5 / 4f, 4 / 5f, 152 / 270f, 40 / 17f, 1 / 2f, 2 / 3f, 3 / 2f, 9 / 16f, 16 / 9f, 4 / 3f, 45 / 17f, 2 / 3f,
                70 / 99f, 74 / 105f, 135 / 76f, 2f, 3f, 1f};
        View space = collage.findViewById(R.id.collage_space);
        for (int i = 0; i < ids.length; i++) {
            collage.findViewById(ids[i]).performClick();
            layout(collage.getWindow().getDecorView());
            View parent = collage.collageParentView;
            // The parent must be within 0.02 of the target ratio after whole-pixel rounding, and
            // it may never exceed the space around it.
            assertEquals(ratios[i], parent.getWidth() / (float) parent.getHeight(), 0.02f);
            assertTrue(parent.getWidth() <= space.getWidth() && parent.getHeight() <= space.getHeight());
            // One side fills its limit.
            assertTrue(parent.getHeight() == space.getHeight() || parent.getWidth() == collage.getResources().getDisplayMetrics().widthPixels);
        }
    }

    public static void assertNear(int expected, int actual) {
        // The failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    static boolean near(int expected, int actual) {
        // Near means every channel is within 24 of the expected value, with alpha ignored:
        // 0xff101010 is near black because 16 is under 24, while 0xff202020 is not because 32
        // exceeds it.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** The pure colour (red, green or blue) a pixel is nearest to. */
    static int dominant(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // Ties go to red first, then green, so an even grey such as (128, 128, 128) counts as red.
        return r >= g && r >= b ? Color.RED : g >= b ? Color.GREEN : Color.BLUE;
    }
}
