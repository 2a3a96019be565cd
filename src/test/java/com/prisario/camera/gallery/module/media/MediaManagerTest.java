/*
 * Replaces the system media store with a content provider under the "media" authority that answers
 * every query with rows from a static list. MediaManager's load and rescan therefore read rows the
 * tests put in. Each scan is started from scan(), which pumps the main looper until the subscribed
 * listener receives a ChangeEvent, and only then reads ImageDbManager. The row list and the bus
 * registration are reset around each test.
 */
package com.prisario.camera.gallery.module.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lb.library.LibraryApp;
import com.prisario.camera.gallery.module.event.ChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import bus.EventBus;
import bus.Subscribe;

/** The gallery database follows MediaStore: the first load and each rescan. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    /** Stands for the system's MediaStore: the rows the test puts in. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share the same rows.
         * Each row's values follow the column order of the cursor built in query.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, projection, selection and sort order are ignored; every query gets all
            // rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "date_added",
                    "media_type", "bucket_id", "bucket_display_name", "width", "height", "duration"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes are accepted and ignored, returning null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Counts the scans that changed the database. */
    public static class ScanListener {
        /**
         * scan() sets a fresh latch of one before each scan starts, so one ChangeEvent releases
         * it.
         */
        CountDownLatch changed;

        @Subscribe
        public void onChanged(ChangeEvent event) {
            changed.countDown();
        }
    }

    private final ScanListener listener = new ScanListener();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init runs only when LibraryApp has no application yet.
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        // "media" is the media store's authority, so queries aimed at it reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // rows is static, so the rows of an earlier test are removed here.
        FakeMediaStore.rows.clear();
        EventBus.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(listener);
    }

    private String addMedia(String name, int type, long time) throws IOException {
        // The nanoTime prefix gives each file a path of its own, so equal names in different calls
        // never share a _data value.
        File file = new File(app.getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are written so the file's size matches the 3 stored in the _size column.
            out.write(new byte[]{1, 2, 3});
        }
        // The _id and all three dates equal time. Type 1 marks a picture and 3 a video, which
        // alone gets a duration of 5000. For example, addMedia("b.mp4", 3, 2000) gives id 2000,
        // taken 2000 and duration 5000, in bucket 42 "Camera".
        FakeMediaStore.rows.add(new Object[]{time, file.getAbsolutePath(), 3, time, time, type, 42, "Camera", 10, 10, type == 3 ? 5000 : 0});
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 200 times, with a 50 ms sleep and a main-looper idle each time, which is about
     * ten seconds. It fails if no ChangeEvent arrived.
     */
    private void scan(Runnable start) throws InterruptedException {
        listener.changed = new CountDownLatch(1);
        start.run();
        // the bus hands posts from the scan thread to the main thread
        for (int i = 0; i < 200 && listener.changed.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, listener.changed.getCount());
    }

    @Test
    public void loadAndRescanFollowMediaStore() throws Exception {
        String photo = addMedia("a.jpg", 1, 1000);
        String video = addMedia("b.mp4", 3, 2000);
        scan(() -> MediaManager.getInstance().load());
        assertNotNull(ImageDbManager.getInstance().getImageByPath(photo));
        // The video is found through its bucket id 42, given to every row by addMedia.
        assertEquals(video, ImageDbManager.getInstance().getVideos(42).get(0).getPath());

        // the video's file is deleted and a new picture appears
        new File(video).delete();
        // Index 1 is the video's row, since it was added second.
        FakeMediaStore.rows.remove(1);
        String newer = addMedia("c.jpg", 1, 3000);
        scan(() -> MediaManager.getInstance().rescan());
        assertNull(ImageDbManager.getInstance().getImageByPath(video));
        // c.jpg, taken at 3000, is now the latest entry in bucket 42.
        assertEquals(newer, ImageDbManager.getInstance().getLatestPath(42));
    }

    @Test
    public void rescanKeepsTheDatesOfPhotosTakenAtOnce() throws Exception {
        String first = addMedia("a.jpg", 1, 1000);
        String second = addMedia("b.jpg", 1, 1000);
        scan(() -> MediaManager.getInstance().load());
        // The new photo makes the rescan change the database, so a ChangeEvent arrives and scan()
        // can return.
        addMedia("c.jpg", 1, 3000);
        scan(() -> MediaManager.getInstance().rescan());
        // Both photos were taken at 1000, yet they are stored as 1000 and 1001. The rescan must
        // not reset the second one back to 1000.
        assertEquals(1000, ImageDbManager.getInstance().getImageByPath(first).getDateTaken());
        assertEquals(1001, ImageDbManager.getInstance().getImageByPath(second).getDateTaken());
    }
}
