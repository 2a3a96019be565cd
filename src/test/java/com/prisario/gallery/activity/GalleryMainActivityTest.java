/*
 * Robolectric tests follow the path from the home screen's gallery button to the gallery
 * MainActivity. From there they open an album, its photo grid and PhotoPreviewActivity, and also
 * cover the confirm step of ImageNavigator.deleteImages. setUp seeds three empty files and their
 * database records: two in bucket 20 named "Trip" and one in bucket 21 named "Work". It then
 * clicks the home's gallery item and builds the gallery from the intent that the click started.
 * The local waitFor makes no assertion of its own; each caller checks the result afterwards.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManagerTest;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;

/** Home's gallery button opens the albums; an album shows its pictures, which open the preview; delete asks first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GalleryMainActivityTest {

    private MainActivity gallery;
    /**
     * Holds the two Trip records in insertion order, with taken times 1000 and 2000.
     */
    private final List<ImageEntity> trip = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        LibraryApp.getInstance().setInitialized(true);
        // Grants the image and video read permissions before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        for (int i = 1; i <= 3; i++) {
            File file = new File(app.getCacheDir(), "trip" + i + ".jpg");
            // Empty files are enough here, because only the paths and the records matter.
            file.createNewFile();
            ImageEntity entity = new ImageEntity();
            entity.setPath(file.getAbsolutePath());
            entity.setType(1);
            // Taken times 1000, 2000 and 3000 for the three files.
            entity.setDateTaken(1000L * i);
            // Only the third file goes to the Work bucket, so the Trip album holds exactly two
            // pictures.
            entity.setBucketId(i == 3 ? 21 : 20);
            entity.setBucketName(i == 3 ? "Work" : "Trip");
            ImageDbManager.getInstance().insertImage(entity);
            if (i < 3) {
                trip.add(entity);
            }
        }

        // Fully qualified because the home activity shares the simple name MainActivity with the
        // gallery activity in this package.
        com.prisario.camera.activity.MainActivity home = Robolectric.buildActivity(com.prisario.camera.activity.MainActivity.class).setup().get();
        home.findViewById(R.id.main_item_gallery).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the home's intent gives the gallery whatever extras the home passed.
        gallery = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the worker-thread result has arrived. */
    static void waitFor(BooleanSupplier done) {
        // Unlike the other tests' copy, this version returns quietly on timeout, after about five
        // seconds of idling and sleeping.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A layout height of 2000 is enough for the few rows in these tests; rows that do not fit
        // get no holder.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void albumOpensItsPicturesAndThePreviewSwipesAndToggles() {
        RecyclerView albums = gallery.findViewById(R.id.gallery_album_list);
        // Waits for both seeded albums, Trip and Work.
        waitFor(() -> albums.getAdapter().getItemCount() >= 2);
        int tripRow = -1;
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            TextView name = row(albums, i).findViewById(R.id.album_name);
            // contentEquals compares with the CharSequence directly, without first turning it into
            // a String.
            if ("Trip".contentEquals(name.getText())) {
                tripRow = i;
            }
        }
        row(albums, tripRow).performClick();
        RecyclerView photos = gallery.findViewById(R.id.gallery_photo_list);
        waitFor(() -> photos.getVisibility() == View.VISIBLE);
        // Work's picture is in another bucket, so it stays out of the grid.
        assertEquals(2, photos.getAdapter().getItemCount());

        // Row 1 of the grid opens the preview on its second page, so the title reads position plus
        // one over the count: "2/2".
        row(photos, 1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PhotoPreviewActivity> screen = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        PhotoPreviewActivity preview = screen.get();
        TextView title = preview.findViewById(R.id.preview_title);
        assertEquals("2/2", title.getText().toString());
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", title.getText().toString());

        // ViewPager2 holds its pages in an internal RecyclerView, its first child, so row can bind
        // and reach a page.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View image = row(pages, 0).findViewById(R.id.preview_image_view);
        View bars = preview.findViewById(R.id.preview_top_layout);
        // Each tap on the image toggles the top bars between hidden and shown.
        image.performClick();
        assertEquals(View.GONE, bars.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, bars.getVisibility());
        // the destroyed preview leaves the bus, so later tests' delete events do not reach it
        screen.destroy();
    }

    @Test
    public void deleteAsksThenRemovesFileAndRecord() {
        // the dialog asks whether the app has all-files access, which needs a storage root
        ShadowEnvironment.addExternalDir(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        // The older Trip picture.
        ImageEntity entity = trip.get(0);
        // A fake MediaStore gives the delete's provider calls somewhere to land.
        Robolectric.setupContentProvider(MediaManagerTest.FakeMediaStore.class, "media");
        // A lambda cannot assign to a local variable, so the array holds the flags: [0] says the
        // callback ran, [1] holds its result.
        boolean[] done = new boolean[2];
        ImageNavigator.deleteImages(gallery, Collections.singletonList(entity), success -> {
            done[0] = true;
            done[1] = success;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_message);
        // Before OK, the dialog asks about one item and the file is still on disk.
        assertEquals(gallery.getString(R.string.confirm_delete, 1), message.getText().toString());
        assertTrue(new File(entity.getPath()).exists());

        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The deletion finishes off the main thread, so the test waits for the callback.
        waitFor(() -> done[0]);
        assertTrue(done[1]);
        assertFalse(dialog.isShowing());
        assertFalse(new File(entity.getPath()).exists());
        assertNull(ImageDbManager.getInstance().getImageByPath(entity.getPath()));
    }
}
