/*
 * Runs the home screen's freestyle and multi-fit flows end to end with native graphics, so saved
 * JPEGs contain real pixels. setUp writes solid red, green and blue 400 x 300 photos and inserts
 * them into the gallery database, dated ahead so they are listed first. colorOf maps each path to
 * its colour, which lets the pixel checks tell which photo landed where. choosePhotos goes from
 * home to selection to editor, and save taps the editor's save button and waits on the latest
 * SaveTask. save also records the output rows so that tearDown deletes them along with the inputs.
 * waitFor polls the main looper, because loading and saving complete asynchronously.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.ActivityFeedbackTest;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;

/** Freestyle and multi-fit from the home screen: photos chosen, edited, saved as new pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleMultiFitTest {

    /** The gallery rows this test adds (the chosen and the saved pictures). */
    private final List<ImageEntity> rows = new ArrayList<>();
    /** Each chosen picture's colour by its path. */
    private final Map<String, Integer> colorOf = new HashMap<>();
    /** The share screen the last save opened. */
    private Intent shareIntent;

    @Before
    public void setUp() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        // The photo selection reads the gallery, so both media-read permissions are granted before
        // any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Three pictures (400 x 300) in the gallery.
        List<ImageEntity> images = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG is lossy, so the stored pixels are only close to the erased colour, not
                // equal to it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageEntity image = new ImageEntity();
            image.setPath(file.getAbsolutePath());
            image.setType(1);
            // Newer than any picture another test left in the database, so they come first.
            image.setDateTaken(System.currentTimeMillis() + 100000000L + i);
            images.add(image);
            colorOf.put(file.getAbsolutePath(), colors[i]);
        }
        ImageDbManager.getInstance().insertImages(images, false, false);
        rows.addAll(images);
    }

    @After
    public void tearDown() {
        // The database outlives the test: later tests count on their own pictures being newest.
        ImageDbManager.getInstance().deleteImages(rows);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper before each
        // check. On timeout it returns without failing, so the caller's own assertions report the
        // failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs any callbacks posted by the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home button -> photo selection -> count pictures tapped -> done: the editor's intent. */
    private Intent choosePhotos(int homeButton, int count) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(homeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the selection intent, so it is replayed into a freshly built
        // PhotoSelectActivity.
        Intent toSelection = shadowOf(main).getNextStartedActivity();
        Activity selection = Robolectric.buildActivity(PhotoSelectActivity.class, toSelection).setup().get();
        RecyclerView list = selection.findViewById(R.id.photo_select_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < count; i++) {
            // The list is laid out before each tap so that holder i is bound when it is tapped.
            layout(list, 720, 1280);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        selection.findViewById(R.id.photo_select_done).performClick();
        return shadowOf(selection).getNextStartedActivity();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the view to the given width and height, whatever it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Taps the view, waits for the save the share screen follows, returns the saved files. */
    private List<String> save(Activity editor, int saveButton) throws InterruptedException {
        editor.findViewById(saveButton).performClick();
        // The share screen starts as soon as save is tapped, while the task is still running, so
        // the task is waited on only afterwards.
        shareIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLatestTask();
        // A progress of 100 marks the task as finished; only then are its paths complete.
        waitFor(() -> task.getProgress() == 100);
        // Each output becomes a row here, so tearDown also removes the saved pictures from the
        // database.
        for (String path : task.getPaths()) {
            ImageEntity row = new ImageEntity();
            row.setPath(path);
            rows.add(row);
        }
        return task.getPaths();
    }

    @Test
    public void freestyleSavesTheArrangedPhotosAsOnePicture() throws Exception {
        Intent intent = choosePhotos(R.id.main_item_freestyle, 3);
        assertEquals(FreestyleActivity.class.getName(), intent.getComponent().getClassName());
        FreestyleActivity freestyle = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        // Laid out once before waiting and again once the three stickers exist, so the sizes
        // checked below come from a layout that includes them.
        layout(freestyle.getWindow().getDecorView(), 720, 1280);
        waitFor(() -> freestyle.mFreeStyleView.getStickerCount() == 3);
        layout(freestyle.getWindow().getDecorView(), 720, 1280);
        assertEquals(3, freestyle.mFreeStyleView.getStickerCount());
        // The parent view keeps 3:4 in the space; the default layout for three photos is applied.
        ViewGroup parent = freestyle.freestyleParentView;
        // This checks width x 4 = height x 3 within 4 pixels; for example, a 600-wide parent must
        // be close to 800 high.
        assertEquals(parent.getWidth() * 4, parent.getHeight() * 3, 4);
        assertEquals(3, freestyle.mFreeStyleView.getFreestyleLayout().getAmount());

        List<String> paths = save(freestyle, R.id.freestyle_save);
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).exists());
        assertNotNull(ImageDbManager.getInstance().getImageByPath(paths.get(0)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);
        // The saved picture keeps the same 3:4 shape: its width is SAVE_WIDTH and its height is
        // SAVE_WIDTH * 4 / 3.
        assertEquals(FreestyleActivity.SAVE_WIDTH, options.outWidth);
        assertEquals(FreestyleActivity.SAVE_WIDTH * 4 / 3, options.outHeight);
        // All three photos show in the saved picture.
        assertEquals(new HashSet<>(colorOf.values()), pureColors(BitmapFactory.decodeFile(paths.get(0))));
    }

    @Test
    public void multiFitSavesEveryPageInTheChosenRatioAndSharesThemAll() throws Exception {
        Intent intent = choosePhotos(R.id.main_item_multi_fit, 3);
        assertEquals(MultiFitActivity.class.getName(), intent.getComponent().getClassName());
        MultiFitActivity multiFit = Robolectric.buildActivity(MultiFitActivity.class, intent).setup().get();
        RecyclerView pages = multiFit.findViewById(R.id.multi_fit_recycler);
        // key_paths holds the chosen paths in page order, which lets each page be matched to its
        // photo's colour.
        List<String> chosen = intent.getStringArrayListExtra("key_paths");
        // Opened as from home, with no resize and no touch: the first page shows its photo, the counter its text.
        waitFor(() -> pages.getChildCount() > 0 && CollageStitchTest.near(colorOf.get(chosen.get(0)), shownAtCentre(pages.getChildAt(0).findViewById(ResourceIds.multi_fit_view))));
        assertTrue(pages.getChildCount() > 0);
        View first = pages.getChildAt(0).findViewById(ResourceIds.multi_fit_view);
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
        CollageStitchTest.assertNear(colorOf.get(chosen.get(0)), shownAtCentre(first));
        TextView counter = multiFit.findViewById(R.id.multi_fit_page);
        // The counter is built from the multi_fit_page string with page 1 of 3.
        assertEquals(multiFit.getString(R.string.multi_fit_page, 1, 3), counter.getText().toString());
        assertTrue(counter.getWidth() > 0);
        // 3:4 is the third ratio button.
        ((ViewGroup) multiFit.findViewById(R.id.multi_fit_ratio_view)).getChildAt(2).performClick();
        assertEquals(3, pages.getAdapter().getItemCount());
        // The first tap on Blur blurs each page's background from its own photo.
        multiFit.findViewById(R.id.multi_fit_tab_bg).performClick();
        RecyclerView entries = multiFit.findViewById(R.id.bg_recycler_view);
        layout(entries, 720, 200);
        // Position 1 of the background entries is the entry tapped; a blur progress above 0
        // confirms that blur was applied.
        entries.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(multiFit.getConfigure().getBlurProgress() > 0);

        List<String> paths = save(multiFit, R.id.multi_fit_save);
        assertEquals(3, paths.size());
        for (int i = 0; i < paths.size(); i++) {
            assertNotNull(ImageDbManager.getInstance().getImageByPath(paths.get(i)));
            // Each page is decoded in full; its centre (405, 540) must carry the colour of chosen
            // photo i, which shows the pages keep selection order.
            Bitmap page = BitmapFactory.decodeFile(paths.get(i));
            assertEquals(810, page.getWidth());
            assertEquals(1080, page.getHeight());
            // The page's photo fills its middle.
            CollageStitchTest.assertNear(colorOf.get(chosen.get(i)), page.getPixel(405, 540));
        }
        // The share screen shows and sends every page.
        Activity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        assertEquals(3, ((ViewGroup) share.findViewById(R.id.share_images)).getChildCount());
        ActivityFeedbackTest.dropFileProviderRoots();
        share.findViewById(R.id.share_button).performClick();
        // The intent the share button starts carries the actual send intent under EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** The colour the screen shows at the view's centre. */
    private static int shownAtCentre(View view) {
        // Draws the whole root view into a bitmap of the same size, so anything drawn over the
        // view is included. It then samples the pixel at the view's centre, using window
        // coordinates.
        View screen = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** The pure colours (red, green, blue) at points of a 24 x 24 grid over the picture. */
    private static Set<Integer> pureColors(Bitmap picture) {
        Set<Integer> found = new HashSet<>();
        for (int i = 0; i < 24 * 24; i++) {
            // Samples cell centres of a 24 x 24 grid, with column c at x = (2c + 1) * width / 48.
            // On an 810-wide picture, cell 0 samples x = 16 and cell 23 samples x = 793.
            int pixel = picture.getPixel((i % 24 * 2 + 1) * picture.getWidth() / 48, (i / 24 * 2 + 1) * picture.getHeight() / 48);
            int pure = CollageStitchTest.dominant(pixel);
            // A sample is recorded as dominant(pixel) only when near accepts it against that
            // colour, so the set can hold only values that dominant returns.
            if (CollageStitchTest.near(pure, pixel)) {
                found.add(pure);
            }
        }
        return found;
    }
}
