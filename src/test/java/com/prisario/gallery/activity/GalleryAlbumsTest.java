/*
 * Robolectric tests drive the gallery's MainActivity through its album list, toolbar menu and list
 * dialogs. They then check files on disk, rows in ImageDbManager, paths handed to the media
 * scanner and rows dropped from the MediaStore. Each test seeds pictures with put, builds the
 * activity with open, and waits for the album adapter to fill. Rows are read and clicked through
 * row, which lays out the RecyclerView so its view holders exist. waitFor pumps the main looper
 * while the gallery's background work posts back, and fails the test if the condition never holds.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManagerTest;
import com.prisario.camera.gallery.util.SettingsManager;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;

/** Gallery home: default groups and album sorts; add to album (copy, move to a new album); album rename and its name rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GalleryAlbumsTest {
    /**
     * Folder that the seeded albums live in, under the shadowed external storage; each subfolder
     * name becomes the album name the tests look for.
     */
    private final File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
    private MainActivity gallery;

    /** MediaStore: records the paths whose rows are dropped. */
    public static class RecordingMediaStore extends MediaManagerTest.FakeMediaStore {
        /**
         * Static and never cleared, so it keeps every test's deletions for the whole run; the
         * assertions therefore only check that a path is contained.
         */
        static final List<String> dropped = new ArrayList<>();

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The first selection argument is what the tests compare with a picture's path;
            // returning 1 reports one row removed.
            dropped.add(args[0]);
            return 1;
        }
    }

    private RecyclerView albums;

    @Before
    public void setUp() {
        // Marks the shared library app as initialized before any activity is built in the test.
        LibraryApp.getInstance().setInitialized(true);
        // AddToDialog asks whether the app has all-files access, which needs a storage root
        ShadowEnvironment.addExternalDir(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        // The sort type is stored in settings, so each test is put back to the default order in
        // case another test chose a different sort.
        SettingsManager.getInstance().setAlbumSortType(GalleryConfig.ALBUM_SORT_DEFAULT);
        // Registers the recording provider under the "media" authority, so MediaStore deletions
        // the app makes are collected in dropped.
        Robolectric.setupContentProvider(RecordingMediaStore.class, "media");
    }

    /** A picture (or video, type 3) on disk and in the gallery database. */
    private static ImageEntity put(File folder, String name, int type, long time) throws IOException {
        // mkdirs also creates missing parents such as DCIM/Camera, and is harmless when the folder
        // already exists.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes only give the file a non-empty body; its content is never read as an
            // image.
            out.write(new byte[]{1, 2, 3});
        }
        ImageEntity entity = AlbumFileUtil.createImageEntity(file.getAbsolutePath(), type, 10, 10, 0);
        // The taken time decides ordering; in the add-to test the larger time makes "two" the
        // first row of the photo grid.
        entity.setDateTaken(time);
        ImageDbManager.getInstance().insertImage(entity);
        return entity;
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idle plus a 10 ms sleep, so roughly five seconds, which gives
        // worker threads time to post their results to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // A final idle runs whatever the last result posted before the condition is judged once
        // more.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1000 by 20000 pixels binds holders for every row that fits;
        // a position outside that height has no holder, and the itemView access would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void open() {
        // setup() carries the activity through create, start, resume and visible.
        gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        albums = gallery.findViewById(R.id.gallery_album_list);
        // The album list fills asynchronously, so the helper waits for at least one row.
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
    }

    private List<String> albumNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            // Names are read from the laid-out rows, so the list follows the order shown on
            // screen.
            names.add(((TextView) row(albums, i).findViewById(R.id.album_name)).getText().toString());
        }
        return names;
    }

    /**
     * Fires a toolbar menu item by its id, as a tap would, without opening the overflow.
     */
    private void menu(int id) {
        ((Toolbar) gallery.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Taps a row of the list dialog that is showing. */
    private static void pickRow(int position) {
        // Works only while the latest dialog is a list dialog; any other dialog has no
        // lib_dialog_list, and the lookup yields null.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_list);
        // The passed view is null, and the position doubles as the item id.
        list.performItemClick(null, position, position);
    }

    private void sortBy(int type) {
        menu(R.id.gallery_menu_sort);
        // Uses the sort constant as the row index, so the sort dialog's rows must appear in the
        // order of the GalleryConfig values.
        pickRow(type);
        // Captures the order before the change and waits until it differs, so a sort that leaves
        // the order unchanged fails here.
        String before = albumNames().toString();
        waitFor(() -> !albumNames().toString().equals(before));
    }

    @Test
    public void defaultGroupsComeFirstAndSortsReorderAlbums() throws IOException {
        // Seeds the camera and screenshot folders, the two custom albums Zebra (two pictures and a
        // type 3 video) and Ant (one picture).
        put(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "c.jpg", 1, 5000);
        put(new File(pictures, "Screenshots"), "s.png", 1, 4000);
        put(new File(pictures, "Zebra"), "z1.jpg", 1, 1000);
        put(new File(pictures, "Zebra"), "z2.jpg", 1, 2000);
        put(new File(pictures, "Zebra"), "z3.mp4", 3, 3000);
        ImageEntity ant = put(new File(pictures, "Ant"), "a.jpg", 1, 6000);
        open();

        // custom order: the system groups first; the camera and screenshot folders only as groups
        List<String> names = albumNames();
        String camera = gallery.getString(R.string.camera);
        String screenshots = gallery.getString(R.string.screenshot);
        for (String group : new String[]{camera, gallery.getString(R.string.video), screenshots}) {
            // Each default group must be listed and must come before the first custom album.
            assertTrue(group, names.indexOf(group) >= 0 && names.indexOf(group) < names.indexOf("Ant"));
        }
        // Camera shows up only once, so the DCIM/Camera folder is not also listed as an ordinary
        // album.
        assertEquals(names.indexOf(camera), names.lastIndexOf(camera));
        // Ant comes before Zebra in the default order.
        assertTrue(names.indexOf("Ant") < names.indexOf("Zebra"));

        sortBy(GalleryConfig.SORT_BY_COUNT);
        names = albumNames();
        // By count, Zebra with three items comes before Ant with one.
        assertTrue(names.indexOf("Zebra") < names.indexOf("Ant"));
        sortBy(GalleryConfig.SORT_BY_NAME);
        names = albumNames();
        // By name, the groups no longer lead; the camera group falls between Ant and Zebra.
        assertTrue(names.indexOf("Ant") < names.indexOf(camera) && names.indexOf(camera) < names.indexOf("Zebra"));

        // the menu's collage choice opens the photo selection for a grid collage
        menu(R.id.gallery_menu_collage);
        // The collage choice shows a dialog; tapping its grid option closes the dialog and starts
        // the selection screen.
        Dialog collage = ShadowDialog.getLatestDialog();
        collage.findViewById(R.id.collage_grid).performClick();
        assertFalse(collage.isShowing());
        // The selection screen's parameters travel in the "key_params" extra; function type 1 goes
        // with the grid option.
        PhotoSelectParams params = shadowOf(gallery).getNextStartedActivity().getParcelableExtra("key_params");
        assertEquals(1, params.getFunctionType());

        // the trash item opens the trash preview on the deleted item
        ImageDbManager.getInstance().setDeleteTime(Collections.singletonList(ant), 1000);
        menu(R.id.gallery_menu_trash);
        // The trash screen starts only after the gallery has looked up the deleted items, hence
        // the wait.
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        assertEquals(PhotoPreviewTrashActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToAlbumCopiesAndMovesToANewAlbum() throws IOException {
        ImageEntity first = put(new File(pictures, "Source"), "one.jpg", 1, 1000);
        ImageEntity second = put(new File(pictures, "Source"), "two.jpg", 1, 2000);
        put(new File(pictures, "Target"), "old.jpg", 1, 500);
        open();
        // Clicking an album swaps in the photo grid within the same activity.
        row(albums, albumNames().indexOf("Source")).performClick();
        RecyclerView photos = gallery.findViewById(R.id.gallery_photo_list);
        waitFor(() -> photos.getVisibility() == View.VISIBLE && photos.getAdapter().getItemCount() == 2);

        // copy the newest picture ("two") to Target
        row(photos, 0).performLongClick();
        menu(R.id.gallery_menu_add_to);
        // The dialog's album list is built asynchronously, so the helper waits until it exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_list) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_list);
        int target = -1;
        // Finds the Target row by its label; the adapter's items are the album names themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Target".equals(list.getAdapter().getItem(i))) {
                target = i;
            }
        }
        pickRow(target);
        // OK on the add-to dialog performs a copy, because the delete-source box is left
        // unchecked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        File copy = new File(pictures, "Target/two.jpg");
        waitFor(() -> ImageDbManager.getInstance().getImageByPath(copy.getAbsolutePath()) != null);
        // A copy leaves the source file in place next to the new one.
        assertTrue(copy.exists() && new File(second.getPath()).exists());
        assertEquals("Target", ImageDbManager.getInstance().getImageByPath(copy.getAbsolutePath()).getBucketName());
        // The new file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));

        // move "one" into a new album: the box under the message turns the copy into a move
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // The copy went to another album, so the grid still holds two pictures, and row 1 is
        // "one".
        row(photos, 1).performLongClick();
        menu(R.id.gallery_menu_add_to);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_list) != null);
        // Row 0 of the add-to list opens the new-album dialog.
        pickRow(0);
        Dialog newAlbum = ShadowDialog.getLatestDialog();
        ((EditText) newAlbum.findViewById(R.id.dialog_edittext)).setText("Moved");
        // Confirming the new name returns to an add-to dialog aimed at that album.
        newAlbum.findViewById(R.id.dialog_confirm).performClick();
        Dialog addTo = ShadowDialog.getLatestDialog();
        // Checking the delete-source box switches the message to the move wording and turns the
        // action into a move.
        addTo.findViewById(R.id.delete_source).performClick();
        assertTrue(((TextView) addTo.findViewById(R.id.dialog_message1)).getText().toString()
                .startsWith(gallery.getString(R.string.move_picture_to, 1)));
        addTo.findViewById(R.id.dialog_button_ok).performClick();
        File moved = new File(pictures, "Moved/one.jpg");
        waitFor(() -> ImageDbManager.getInstance().getImageByPath(moved.getAbsolutePath()) != null);
        assertTrue(moved.exists());
        // A move removes the source file, its database record and its MediaStore row.
        assertFalse(new File(first.getPath()).exists());
        assertNull(ImageDbManager.getInstance().getImageByPath(first.getPath()));
        assertTrue(RecordingMediaStore.dropped.contains(first.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(moved.getAbsolutePath()));
        assertEquals(gallery.getString(R.string.move_file_count, "1"), ShadowToast.getTextOfLatestToast());
        boolean saved = false;
        // The new album's folder must appear among the saved groups.
        for (GroupEntity group : ImageDbManager.getInstance().getSavedGroups()) {
            saved |= moved.getParent().equals(group.getAlbumPath());
        }
        assertTrue(saved);
        // the grid lost the moved picture
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
    }

    @Test
    public void renameMovesTheFolderAndItsRecords() throws IOException {
        ImageEntity picture = put(new File(pictures, "Holiday"), "h.jpg", 1, 1000);
        // Taken exists only as an empty folder, yet it is still enough to make the rename below
        // clash.
        new File(pictures, "Taken").mkdirs();
        open();
        // A long click on an album opens the rename dialog, prefilled with the current name.
        row(albums, albumNames().indexOf("Holiday")).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.dialog_edittext);
        assertEquals("Holiday", edit.getText().toString());

        edit.setText("Taken");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // A clash shows a toast and leaves the dialog open, so the user can try again.
        assertEquals(gallery.getString(R.string.already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // a blank name is refused as the new-album dialog refuses it
        edit.setText(" ");
        // A name of only a space counts as blank.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(gallery.getString(R.string.new_album_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A name with a space and digits is accepted.
        edit.setText("Beach 2024");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        File renamed = new File(pictures, "Beach 2024/h.jpg");
        // The album list reloads asynchronously after the rename.
        waitFor(() -> albumNames().contains("Beach 2024"));
        assertFalse(albumNames().contains("Holiday"));
        assertTrue(renamed.exists());
        assertFalse(new File(picture.getPath()).exists());
        assertNull(ImageDbManager.getInstance().getImageByPath(picture.getPath()));
        ImageEntity record = ImageDbManager.getInstance().getImageByPath(renamed.getAbsolutePath());
        // The renamed picture's record takes the new folder name as its bucket name.
        assertEquals("Beach 2024", record.getBucketName());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.getAbsolutePath()));
        assertTrue(RecordingMediaStore.dropped.contains(picture.getPath()));
    }
}
