/*
 * Builds folder albums on the emulated external storage, each holding one picture stored through
 * ImageDbManager, then switches the album sort type in SettingsManager and reads album names back
 * from GroupManager.getGroups. The second test writes a database file by hand in an older schema,
 * opens it through DatabaseHelper, and checks the added columns, the defaults of the kept row, the
 * final version and the sort setting. The database test uses its own file in the cache directory,
 * so the album test's data stays apart from it.
 */
package com.prisario.camera.gallery.module.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.album.GroupManager;
import com.prisario.camera.gallery.util.SettingsManager;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.GalleryConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Album sort orders of GroupManager and the database's upgrade steps from older schemas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AlbumRulesTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test gets the Robolectric application and marks LibraryApp as initialized before
        // any manager is used.
        app = RuntimeEnvironment.getApplication();
        LibraryApp.getInstance().setInitialized(true);
    }

    /** A folder album with one picture taken at time; the folder was modified at modified. */
    private static void album(String name, long time, long modified) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        folder.mkdirs();
        File file = new File(folder, "p.jpg");
        file.createNewFile();
        // The picture is stored through ImageDbManager so GroupManager can find it as an album of
        // one picture.
        ImageEntity entity = AlbumFileUtil.createImageEntity(file.getAbsolutePath(), 1, 10, 10, 0);
        // The date taken is overwritten after the entity is built, so sorting by date taken sees
        // the value the caller passed.
        entity.setDateTaken(time);
        ImageDbManager.getInstance().insertImage(entity);
        // This comes last because creating p.jpg changes the folder's modification time; setting
        // it after the file exists keeps the given value.
        folder.setLastModified(modified);
    }

    /**
     * Sets the sort type first, then keeps the names GroupManager returns in its own order and
     * drops every other album on storage. The result follows GroupManager's order, not the order
     * of the names argument.
     */
    private List<String> order(int sortType, String... names) {
        SettingsManager.getInstance().setAlbumSortType(sortType);
        List<String> wanted = Arrays.asList(names);
        List<String> found = new ArrayList<>();
        for (GroupEntity group : GroupManager.getGroups(app)) {
            if (wanted.contains(group.getName())) {
                found.add(group.getName());
            }
        }
        return found;
    }

    @Test
    public void sortOrders() throws IOException {
        // The times are chosen so the two orders differ: taken at Ra 1000, Rc 2000, Rb 3000, but
        // folders modified at Rb 1e9, Rc 2e9, Ra 3e9.
        album("Rb", 3000, 1_000_000_000L);
        album("Ra", 1000, 3_000_000_000L);
        album("Rc", 2000, 2_000_000_000L);
        // Both expectations are ascending: by date taken this gives Ra, Rc, Rb, and by
        // modification time it gives Rb, Rc, Ra.
        assertEquals(Arrays.asList("Ra", "Rc", "Rb"), order(GalleryConfig.SORT_BY_DATE_TAKEN, "Ra", "Rb", "Rc"));
        assertEquals(Arrays.asList("Rb", "Rc", "Ra"), order(GalleryConfig.SORT_BY_DATE_MODIFIED, "Ra", "Rb", "Rc"));

        // the custom order is the saved one; the legacy type sorts the same way
        List<GroupEntity> groups = GroupManager.getGroups(app);
        // The list comes back in the date-modified order set last, so its own albums run Rb, Rc,
        // Ra, and the reversed list saved here runs Ra, Rc, Rb.
        Collections.reverse(groups);
        ImageDbManager.getInstance().saveGroupOrder(groups);
        List<String> custom = order(GalleryConfig.ALBUM_SORT_DEFAULT, "Ra", "Rb", "Rc");
        // The saved order Ra, Rc, Rb is reversed back to Rb, Rc, Ra. The match shows the default
        // type uses the saved order, not a time order.
        Collections.reverse(custom);
        assertEquals(Arrays.asList("Rb", "Rc", "Ra"), custom);
        // Each order call sets its own sort type before reading, so this compares the default and
        // legacy results on the same groups.
        assertEquals(order(GalleryConfig.ALBUM_SORT_DEFAULT, "Ra", "Rb", "Rc"), order(GalleryConfig.ALBUM_SORT_LEGACY, "Ra", "Rb", "Rc"));
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(1));
            }
        }
        return list;
    }

    /** Opens a database of the given old schema version with one picture row, through DatabaseHelper. */
    private SQLiteDatabase upgradeFrom(int version) {
        // a file of its own, away from the gallery's database
        File file = new File(app.getCacheDir(), "upgrade.db");
        // Removes the file left by the previous version in the loop, so each run starts from an
        // empty database.
        SQLiteDatabase.deleteDatabase(file);
        // Whatever database name DatabaseHelper asks for, it is sent to this file, so the helper
        // opens the old schema written below.
        Context context = new ContextWrapper(app) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        };
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The image table has exclude_time only from version 6 on, so upgrades from 1 and 5 must
        // add it while 7 already has it.
        old.execSQL("CREATE TABLE image (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL, _size INTEGER DEFAULT 0,"
                + " _time INTEGER NOT NULL, last_modify INTEGER NOT NULL, longitude REAL DEFAULT 0, latitude REAL DEFAULT 0,"
                + " address TEXT, full_address TEXT, media_type INTEGER DEFAULT 1, bucket_id INTEGER DEFAULT 0, bucket_name TEXT,"
                + " orientation INTEGER DEFAULT 0, collect_time INTEGER DEFAULT 0, delete_time INTEGER DEFAULT 0,"
                + " width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, duration INTEGER DEFAULT 0"
                + (version >= 6 ? ", exclude_time INTEGER DEFAULT 0" : "") + ")");
        // Version 1 has no album table, so the upgrade from 1 must create it before album columns
        // can be checked.
        if (version > 1) {
            old.execSQL("CREATE TABLE album (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_path TEXT UNIQUE NOT NULL,"
                    + " album_name TEXT NOT NULL, sort INTEGER DEFAULT 9999, type INTEGER DEFAULT 1)");
        }
        // Only the NOT NULL columns are filled, so every other column of the kept row holds its
        // default.
        old.execSQL("INSERT INTO image (_data, _time, last_modify) VALUES (?, 5, 5)", new Object[]{"/sdcard/DCIM/a.jpg"});
        // setVersion stores SQLite's user_version, which SQLiteOpenHelper compares with its own
        // version to decide which upgrade steps to run.
        old.setVersion(version);
        old.close();
        // Opening for writing runs the helper's upgrade from the stored version before the
        // database is returned.
        return new DatabaseHelper(context).getWritableDatabase();
    }

    @Test
    public void upgradeStepsBringOldSchemasUpToDate() {
        // These are the image columns that an upgrade from any of the tested versions must leave
        // in place.
        String[] added = {"media_id", "exclude_time", "address_country", "address_admin_area", "address_sub_admin_area",
                "address_locality", "address_sub_locality", "address_thoroughfare"};
        // Version 1 lacks the album table, 5 lacks exclude_time, and 7 has both, so each branch of
        // the old schema is covered.
        for (int version : new int[]{1, 5, 7}) {
            // The legacy sort type is set before each upgrade, so the check after it shows the
            // upgrade itself switched the setting to default.
            SettingsManager.getInstance().setAlbumSortType(GalleryConfig.ALBUM_SORT_LEGACY);
            SQLiteDatabase db = upgradeFrom(version);
            assertTrue(columns(db, "image").containsAll(Arrays.asList(added)));
            assertTrue(columns(db, "album").containsAll(Arrays.asList("default_sort", "cover_path", "sort", "type")));
            // The row written before the upgrade must survive it, with 0 in both media_id and
            // exclude_time.
            try (Cursor cursor = db.rawQuery("SELECT media_id, exclude_time FROM image WHERE _data=?", new String[]{"/sdcard/DCIM/a.jpg"})) {
                assertTrue(cursor.moveToFirst());
                assertEquals(0, cursor.getInt(0));
                assertEquals(0, cursor.getInt(1));
            }
            // 9 is the version the helper leaves after the upgrade, whatever version the file
            // started from.
            assertEquals(9, db.getVersion());
            assertEquals(GalleryConfig.ALBUM_SORT_DEFAULT, SettingsManager.getInstance().getAlbumSortType());
            // The database is closed so the next round can delete the file.
            db.close();
        }
    }
}
