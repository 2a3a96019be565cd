/*
 * Drives templates from the home screen against a LocalMaterialServer that serves the test
 * resources folder. setUp starts the server and clears the template save dir, so no template
 * starts downloaded. It also grants the media permissions and inserts two 300-pixel PNGs, one red
 * and one blue, into the image database so the photo selection has two pictures. The main test
 * goes from the home item to the poster list, downloads and unzips the first template, fills it
 * with both photos, adds a glitch, saves, and checks the saved bitmap's size and colours. The
 * other tests parse the list directly, start with no list served, and start with a list whose
 * archive is missing.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.FileUtil;
import com.lb.library.LibraryApp;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;

/** Templates from the home screen against the local material server (src/test/resources/template). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest {

    private File folder;
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        // Two steps up from template/template.json reach the resources root, so the list is served
        // at template/template.json and the archive at template/poster.zip.
        folder = new File(getClass().getResource("/template/template.json").toURI()).getParentFile().getParentFile();
        server = new LocalMaterialServer(folder, 0).start();
        System.setProperty("app.server.url", server.getBaseUrl());
        // Removes templates downloaded by earlier tests so the first cell starts in state 0.
        FileUtil.delete(new File(TemplateBean.getSaveDir()));
        LibraryApp.getInstance().setInitialized(true);
        // The photo selection reads the image database only with these media permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        List<ImageEntity> images = new ArrayList<>();
        // Two solid colours, so the saved poster shows which photo landed in which cell.
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "template" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageEntity image = new ImageEntity();
            image.setPath(file.getAbsolutePath());
            image.setType(1);
            // Dates taken differ by i, so the two entries are not identical.
            image.setDateTaken(System.currentTimeMillis() + i);
            images.add(image);
        }
        ImageDbManager.getInstance().insertImages(images, false, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles before each 10 ms sleep, for up to 500 rounds, and once more after the loop, so
     * callbacks posted during the last sleep run before the final check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Exact 720 x 1280 specs give the views a real size; without a layout, RecyclerViews create no
     * view holders.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Opens the poster screen the way a user does, by tapping the templates item on MainActivity,
     * then waits until the tab strip has one tab per template type in the served list (2).
     */
    private static PosterActivity openPoster() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_item_templates).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), intent.getComponent().getClassName());
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        ViewGroup tabs = poster.findViewById(R.id.poster_tabs);
        waitFor(() -> tabs.getChildCount() == 2);
        layout(poster.getWindow().getDecorView());
        return poster;
    }

    /**
     * Child 0 of the pager is taken as the first page's RecyclerView and laid out so position 0
     * has a holder.
     */
    private static RecyclerView.ViewHolder firstCell(PosterActivity poster) {
        ViewPager pager = poster.findViewById(R.id.poster_pager);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        layout(list);
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void templateIsDownloadedFilledWithPhotosAndSaved() throws Exception {
        PosterActivity poster = openPoster();
        // "All" opens the category sheet of the page shown.
        poster.findViewById(R.id.poster_all).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet for the page shown lists one template.
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.rv_template_list)).getAdapter().getItemCount());
        sheet.findViewById(R.id.edit_template_cancel).performClick();
        RecyclerView.ViewHolder cell = firstCell(poster);
        DownloadProgressView progress = cell.itemView.findViewById(R.id.download_progress_view);
        // State 0 means the template has not been downloaded yet.
        assertEquals(0, progress.getState());

        // First tap: the zip downloads (progress dialog), is unzipped; the second tap opens the photo selection.
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download dialog is a fragment, so it is found by scanning the fragment manager; if
        // several matched, the last would be kept.
        DialogTemplateDownload dialog = null;
        for (Fragment f : poster.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogTemplateDownload) {
                dialog = (DialogTemplateDownload) f;
            }
        }
        assertNotNull(dialog);
        TextView dialogTitle = dialog.getView().findViewById(R.id.tv_template_download_title);
        // The test takes state 3 as downloaded and unzipped; by then the dialog title must read
        // the success string.
        waitFor(() -> progress.getState() == 3);
        assertEquals(poster.getString(R.string.template_download_success), dialogTitle.getText().toString());
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(poster).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());

        Activity selection = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        RecyclerView photos = selection.findViewById(R.id.photo_select_list);
        waitFor(() -> photos.getAdapter().getItemCount() > 1);
        // The list is laid out again before each tap so a holder exists for position i; the first
        // two positions are chosen.
        for (int i = 0; i < 2; i++) {
            layout(photos);
            photos.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Done starts the template editor with the chosen photos.
        selection.findViewById(R.id.photo_select_done).performClick();
        Intent open = shadowOf(selection).getNextStartedActivity();
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, open).setup().get();
        layout(template.getWindow().getDecorView());

        // The RGB glitch goes on both photos.
        template.findViewById(R.id.template_nav_glitch).performClick();
        RecyclerView glitches = template.findViewById(R.id.rv_glitch);
        layout(glitches);
        // Position 1 of the glitch list is tapped; the group then holds a glitch filter.
        glitches.findViewHolderForAdapterPosition(1).itemView.performClick();
        TemplateViewGroup group = template.findViewById(R.id.template_view_group);
        assertNotNull(group.getGlitchFilter());

        template.findViewById(R.id.template_save).performClick();
        // Saving opens the share screen at once while the save task goes on in the background, so
        // the task is fetched and polled to progress 100.
        assertEquals(ShareActivity.class.getName(), shadowOf(template).getNextStartedActivity().getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLatestTask();
        waitFor(() -> task.getProgress() == 100);
        String path = task.getPaths().get(0);
        // The saved picture is also entered in the image database.
        assertNotNull(ImageDbManager.getInstance().getImageByPath(path));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // 600 x 800 poster at the save size; its picture round the cells, one photo per cell.
        assertEquals(TemplateActivity.SAVE_SIZE, saved.getHeight());
        // 3/4 of the height matches the template's 600/800 ratio; the multiply comes before the
        // divide, so only the final division truncates.
        assertEquals(TemplateActivity.SAVE_SIZE * 3 / 4, saved.getWidth());
        int margin = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre falls between the cells, on the poster's own picture; the thresholds accept a
        // strong red and green with little blue.
        assertTrue(Integer.toHexString(margin), Color.red(margin) > 200 && Color.green(margin) > 180 && Color.blue(margin) < 60);
        // Points at 27.5% and 72.5% of the height fall inside the top and bottom cells; either
        // photo order is accepted, since the test does not fix which photo fills which cell.
        int top = saved.getPixel(saved.getWidth() / 2, (int) (saved.getHeight() * 0.275f));
        int bottom = saved.getPixel(saved.getWidth() / 2, (int) (saved.getHeight() * 0.725f));
        assertTrue(Integer.toHexString(top) + " " + Integer.toHexString(bottom), isRed(top) && isBlue(bottom) || isBlue(top) && isRed(bottom));
    }

    /**
     * Loose thresholds, so small colour shifts from filtering and scaling still count.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    private static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.green(color) < 60 && Color.red(color) < 60;
    }

    @Test
    public void templateListGivesEachTemplateItsPaths() throws Exception {
        // Reads the list from the same folder the server serves, then parses it without any
        // screen.
        String json = new String(Files.readAllBytes(new File(folder, TemplateBean.LIST).toPath()), StandardCharsets.UTF_8);
        TemplateBean bean = TemplateBean.parse(json);
        assertEquals(2, bean.getTypes().size());
        TemplateBean.Template template = bean.getTypes().get(0).getTemplates().get(0);
        // Each template's URLs and paths are derived: the download comes from the server base plus
        // template/poster.zip, and the zip and its unzip folder sit in the save dir.
        assertEquals(server.getBaseUrl() + "template/poster.zip", template.getDownloadPath());
        assertEquals(TemplateBean.getSaveDir() + "poster.zip", template.getSavePath());
        assertEquals(TemplateBean.getSaveDir() + "poster", template.getUnzipPath());
        assertEquals(600, template.getWidth());
        assertEquals(800, template.getHeight());
    }

    @Test
    public void missingTemplateListIsReported() throws Exception {
        // Replaces the server with one serving an empty dir, so the list request finds nothing.
        server.stop();
        server = new LocalMaterialServer(Files.createTempDirectory("template").toFile(), 0).start();
        System.setProperty("app.server.url", server.getBaseUrl());
        // The poster screen is built directly here, and the failed list load must end in the
        // network_unavailable toast.
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(poster.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadLeavesTheTemplateToDownload() throws Exception {
        // A list whose archive the server does not have.
        server.stop();
        // The list is copied into an empty root that has a template folder but no poster.zip, so
        // the list loads while the archive download fails.
        File empty = Files.createTempDirectory("template").toFile();
        new File(empty, "template").mkdirs();
        Files.copy(new File(folder, TemplateBean.LIST).toPath(), new File(empty, TemplateBean.LIST).toPath());
        server = new LocalMaterialServer(empty, 0).start();
        System.setProperty("app.server.url", server.getBaseUrl());
        PosterActivity poster = openPoster();
        RecyclerView.ViewHolder cell = firstCell(poster);
        DownloadProgressView progress = cell.itemView.findViewById(R.id.download_progress_view);
        cell.itemView.performClick();
        // State 1 right after the tap, then back to 0 once the download fails; the progress view
        // stays visible, and neither the zip nor an unzipped folder is left behind.
        assertEquals(1, progress.getState());
        waitFor(() -> progress.getState() == 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(!new File(TemplateBean.getSaveDir(), "poster.zip").exists());
        assertTrue(!new File(TemplateBean.getSaveDir(), "poster").exists());
    }
}
