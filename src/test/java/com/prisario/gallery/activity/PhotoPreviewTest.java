/*
 * Robolectric tests cover three preview screens: one opened by another app's VIEW intent, the
 * gallery's preview that deletes to the trash or for good, and the trash preview that restores.
 * The gallery database persists between tests, so each test instance takes its own bucket number
 * and DCIM folder from the static counter. tearDown empties the trash, and it destroys every
 * activity that start created. setUp grants all-files access, reports plenty of free space, resets
 * GalleryConfig.mode to 1 and moves the clock past earlier tests. tap advances the clock a second
 * before each click, tapMenu picks popup rows by label, and openView resolves and starts the VIEW
 * intent.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManagerTest.FakeMediaStore;
import com.prisario.camera.utils.StoragePaths;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;

/** Previews: a picture another app opens; the gallery's preview deletes to the trash (or for good); the trash preview restores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoPreviewTest {

    // the gallery database lives on from test to test: each test has its own album
    private static int run;
    /**
     * JUnit makes a new instance for each test, so this initializer bumps the counter once per
     * test, giving buckets 101, 102 and so on.
     */
    private final int bucket = 100 + ++run;
    /**
     * The album folder for this test, e.g. DCIM/Trip101 for bucket 101.
     */
    private final File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip" + bucket);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibraryApp.getInstance().setInitialized(true);
        ShadowEnvironment.addExternalDir(app.getFilesDir().getAbsolutePath());
        // Reports the external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // all-files access: the trash can be used
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Plenty of free blocks, so the trash and restore go ahead; individual tests lower this
        // with space(1000).
        space(100000);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // rows is static on the fake provider, so it is cleared before openView adds this test's
        // row.
        FakeMediaStore.rows.clear();
        // Mode 1 is the trash mode, and mode 0 deletes for good; a test may switch to 0 partway
        // through.
        GalleryConfig.mode = 1;
        // a later clock than any earlier test's last tap, so no tap counts as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(run));
    }

    @After
    public void tearDown() {
        // Puts the mode back after a test that switched it to 0.
        GalleryConfig.mode = 1;
        // destroyed screens leave the bus, so the next test's events do not reach them
        for (ActivityController<?> screen : screens) {
            // Destroying the screens removes them from the event bus.
            screen.destroy();
        }
        // the database lives on: an empty trash for the next test
        ImageDbManager.getInstance().deleteImages(ImageDbManager.getInstance().getTrashImages());
    }

    /**
     * Filled by start and drained in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() carries the screen through to resumed before the test uses it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void space(int blocks) {
        // Registers the same count for total, free and available blocks at the storage root, so
        // every space check sees this value.
        ShadowStatFs.registerStats(StoragePaths.externalStorageDir, blocks, blocks, blocks);
    }

    /** A picture on disk and in the gallery database (in this test's album). */
    private ImageEntity put(String name, long time) throws IOException {
        album.mkdirs();
        File file = new File(album, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageEntity entity = new ImageEntity();
        entity.setPath(file.getAbsolutePath());
        // A size of 3 matches the three bytes written.
        entity.setSize(3);
        entity.setDateTaken(time);
        entity.setBucketId(bucket);
        entity.setBucketName(album.getName());
        entity.setWidth(40);
        entity.setHeight(30);
        // Only .mp4 names become videos; other names keep the entity's default type.
        if (name.endsWith(".mp4")) {
            entity.setType(ImageEntity.TYPE_VIDEO);
        }
        ImageDbManager.getInstance().insertImage(entity);
        return entity;
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling and 10 ms sleeps, then a final idle and an assertion that
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A tap a second after the last, so it is no double tap. */
    private static void tap(View view) {
        // Advancing the clock a second keeps consecutive taps from counting as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Taps the row of the latest popup menu with this label. */
    private void tapMenu(int label) {
        // Expects the latest popup's content to be a ViewGroup of TextView rows; the row text is
        // compared with the label's string.
        ViewGroup rows = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (app.getString(label).contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        // Fails the test when no row carries the label.
        throw new AssertionError("no menu row " + app.getString(label));
    }

    /** Opens the VIEW intent as the system would: the activity the manifest names for it. */
    private PhotoPreviewIntentActivity openView(ImageEntity picture) {
        // Adds a fake MediaStore row carrying the picture's path, taken time, bucket and album
        // name, so the activity's lookup of the file URI finds it.
        FakeMediaStore.rows.add(new Object[]{5, picture.getPath(), 3, picture.getDateTaken(), 1, 1, bucket, album.getName(), 40, 30, 0});
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(picture.getPath())), "image/jpeg");
        // Checks that the manifest resolves the VIEW intent to PhotoPreviewIntentActivity, as the
        // system would.
        assertEquals(PhotoPreviewIntentActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PhotoPreviewIntentActivity preview = start(PhotoPreviewIntentActivity.class, intent);
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        // The pager's adapter is set only after the album loads in the background.
        waitFor(() -> pager.getAdapter() != null);
        return preview;
    }

    @Test
    public void viewIntentShowsTheAlbumRotatesAndSwipeUpOpensDetails() throws IOException {
        ImageEntity sent = put("sent.jpg", 1000);
        put("later.jpg", 2000);
        PhotoPreviewIntentActivity preview = openView(sent);
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        // the album around it, newest first: the sent picture is the second page
        assertEquals(2, pager.getAdapter().getItemCount());
        // Newest first: later.jpg (2000) is page 0, so the sent picture (1000) is page 1.
        assertEquals(1, pager.getCurrentItem());

        // The more button opens a popup, then rotate opens a second popup, whose right option
        // stores 90 degrees in the picture's record.
        tap(preview.findViewById(R.id.imagePager_more));
        tapMenu(R.string.main_rotate);
        tapMenu(R.string.rotate_right);
        waitFor(() -> ImageDbManager.getInstance().getImageByPath(sent.getPath()).getRotation() == 90);

        View slide = preview.findViewById(R.id.preview_slide_up_layout);
        long t = SystemClock.uptimeMillis();
        // Presses at y 400 and drags up to y 100 over 30 ms, a 300 pixel upward swipe that opens
        // the details screen.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent details = shadowOf(preview).getNextStartedActivity();
        assertEquals(DetailPreviewActivity.class.getName(), details.getComponent().getClassName());
        DetailPreviewActivity detail = start(DetailPreviewActivity.class, details);
        // The details screen shows the path of the current picture.
        assertEquals(sent.getPath(), ((TextView) detail.findViewById(R.id.detail_path)).getText().toString());
    }

    @Test
    public void galleryPreviewDeletesToTheTrashAndTheTrashPreviewRestores() throws IOException {
        ImageEntity picture = put("gone.jpg", 1000);
        put("kept.jpg", 2000);
        File file = new File(picture.getPath());

        // the gallery home: this test's album, then its older picture
        MainActivity gallery = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView albums = gallery.findViewById(R.id.gallery_album_list);
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
        // Album names are unique per test, so exactly one row matches and gets clicked.
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            View row = GalleryAlbumsTest.row(albums, i);
            if (album.getName().contentEquals(((TextView) row.findViewById(R.id.album_name)).getText())) {
                row.performClick();
            }
        }
        RecyclerView photos = gallery.findViewById(R.id.gallery_photo_list);
        waitFor(() -> photos.getVisibility() == View.VISIBLE && photos.getAdapter().getItemCount() == 2);
        // Row 1 is gone.jpg, the older of the two pictures.
        GalleryAlbumsTest.row(photos, 1).performClick();
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, shadowOf(gallery).getNextStartedActivity());
        // The gallery's preview shows the bottom bar.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.bottombar_layout).getVisibility());

        tap(preview.findViewById(R.id.imagePager_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        // In trash mode the dialog uses the trash wording.
        assertEquals(app.getString(R.string.confirm_trash, 1), ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        tap(ask.findViewById(R.id.dialog_button_ok));
        // the page and the album's picture are gone, the file is in the trash
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        // With one page left, the title reads "1/1".
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.preview_title)).getText().toString());
        assertFalse(file.exists());
        // The file now sits at the trash path that ImageNavigator derives from the original path.
        assertTrue(new File(ImageNavigator.getTrashPath(picture.getPath())).exists());

        // the gallery's menu opens the trash
        gallery.onBackPressed();
        ((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.gallery_menu_trash, 0);
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoPreviewTrashActivity.class.getName(), intent.getComponent().getClassName());
        PhotoPreviewTrashActivity trash = start(PhotoPreviewTrashActivity.class, intent);
        tap(trash.findViewById(R.id.imagePager_more));
        tapMenu(R.string.main_restore);
        // Confirms the restore; the trash screen then finishes because its only item is gone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor(trash::isFinishing);
        assertTrue(file.exists());
        // The restored picture is back in the bucket beside kept.jpg.
        assertEquals(2, ImageDbManager.getInstance().getMediaList(bucket).size());
        assertTrue(ImageDbManager.getInstance().getTrashImages().isEmpty());
    }

    @Test
    public void trashedVideoPlaysTheFileInTheTrash() throws IOException {
        ImageEntity video = put("d.mp4", 1000);
        MainActivity gallery = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Deletes with no callback; the wait on the trash list stands in for one.
        ImageNavigator.delete(gallery, Collections.singletonList(video), null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor(() -> !ImageDbManager.getInstance().getTrashImages().isEmpty());
        String trashed = ImageNavigator.getTrashPath(video.getPath());
        VideoPlayActivityTest.playable(trashed);

        ((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.gallery_menu_trash, 0);
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        PhotoPreviewTrashActivity trash = start(PhotoPreviewTrashActivity.class, shadowOf(gallery).getNextStartedActivity());
        // Lets the trash preview bind its pages before row reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) ((ViewPager2) trash.findViewById(R.id.preview_view_pager)).getChildAt(0);
        // Tapping the video icon on the first page starts the player.
        GalleryAlbumsTest.row(pages, 0).findViewById(R.id.preview_video_icon).performClick();
        start(VideoPlayActivity.class, shadowOf(trash).getNextStartedActivity());
        // The player must be given the trashed path, not the original one.
        VideoPlayActivityTest.assertPlays(trashed);
    }

    @Test
    public void noTrashModeOrLowSpaceDeletesForGood() throws IOException {
        ImageEntity first = put("a.jpg", 1000);
        ImageEntity second = put("b.jpg", 2000);
        // Opens the preview on a.jpg; b.jpg is the newer picture and the other page.
        PhotoPreviewIntentActivity preview = openView(first);

        // mode 0: the dialog words it as for good, and the file is gone, not in the trash
        GalleryConfig.mode = 0;
        tap(preview.findViewById(R.id.imagePager_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        // In mode 0 the dialog uses the for-good wording.
        assertEquals(app.getString(R.string.confirm_delete, 1), ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        tap(ask.findViewById(R.id.dialog_button_ok));
        waitFor(() -> ImageDbManager.getInstance().getImageByPath(first.getPath()) == null);
        // Nothing is written to the trash path.
        assertFalse(new File(ImageNavigator.getTrashPath(first.getPath())).exists());

        // trash mode, but 50 MB or less free: the trash wording, yet deleted for good
        GalleryConfig.mode = 1;
        // With few free blocks, the trash is skipped even though the mode is trash.
        space(1000);
        // Once a.jpg is gone, the preview's current page is b.jpg, which this tap deletes.
        tap(preview.findViewById(R.id.imagePager_delete));
        ask = ShadowDialog.getLatestDialog();
        // The dialog still uses the trash wording, although the file is deleted for good.
        assertEquals(app.getString(R.string.confirm_trash, 1), ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        tap(ask.findViewById(R.id.dialog_button_ok));
        waitFor(() -> ImageDbManager.getInstance().getImageByPath(second.getPath()) == null);
        assertFalse(new File(second.getPath()).exists());
        // Both the original file and any trash copy are gone.
        assertFalse(new File(ImageNavigator.getTrashPath(second.getPath())).exists());
    }

    @Test
    public void restoreNeedsSpace() throws IOException {
        ImageEntity picture = put("kept.jpg", 1000);
        PhotoPreviewIntentActivity preview = openView(picture);
        ImageNavigator.delete(preview, Collections.singletonList(picture), null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor(() -> !ImageDbManager.getInstance().getTrashImages().isEmpty());
        // The dialog showing now; the check below uses it to prove that restore opens no new one.
        Dialog ask = ShadowDialog.getLatestDialog();

        space(1000);
        // Restoring with low free space shows a toast instead of asking.
        ImageNavigator.restore(preview, ImageDbManager.getInstance().getTrashImages(), null);
        assertEquals(app.getString(R.string.space_is_running_out_of), ShadowToast.getTextOfLatestToast());
        // No confirm dialog opened: the latest dialog is still the earlier one.
        assertEquals(ask, ShadowDialog.getLatestDialog());
        // The original path stays empty.
        assertFalse(new File(picture.getPath()).exists());
        // A nonzero delete time means the record is still in the trash.
        assertNotEquals(0, ImageDbManager.getInstance().getImageByPath(picture.getPath()).getDeleteTime());
    }
}
