/*
 * Creates and migrates a SQLite database with one row per media file (path, size, times, location
 * and address parts, bucket, dimensions, duration) and one row per album (path, name, sort values,
 * type, cover). A fresh install gets both tables with every column through onCreate. onUpgrade
 * brings an older file up to version 9 by adding what each older version lacked.
 */
package com.prisario.camera.gallery.module.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.gallery.util.GalleryConfig;
import com.prisario.camera.gallery.util.SettingsManager;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Database file name and schema version 9. Raising the version makes SQLiteOpenHelper call
        // onUpgrade with the stored version as oldVersion.
        super(context, "photoedit.db", null, 9);
    }

    private void createImageTable(SQLiteDatabase db) {
        // _data is UNIQUE, so a second insert with the same path fails. Paths are also the key
        // MediaManager uses to match MediaStore rows to stored rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS image (  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "media_id INTEGER DEFAULT 0, " +
                " _data TEXT UNIQUE NOT NULL, " +
                " _size INTEGER DEFAULT 0, " +
                " _time INTEGER NOT NULL, " +
                " last_modify INTEGER NOT NULL, " +
                " longitude REAL DEFAULT 0, " +
                " latitude REAL DEFAULT 0, " +
                " address_country TEXT, " +
                " address_admin_area TEXT, " +
                " address_sub_admin_area TEXT, " +
                " address_locality TEXT, " +
                " address_sub_locality TEXT, " +
                " address_thoroughfare TEXT, " +
                " address TEXT, " +
                " full_address TEXT, " +
                " media_type INTEGER DEFAULT 1, " +
                " bucket_id  INTEGER DEFAULT 0, " +
                " bucket_name TEXT, " +
                " orientation INTEGER DEFAULT 0, " +
                " collect_time INTEGER DEFAULT 0, " +
                " delete_time INTEGER DEFAULT 0, " +
                " exclude_time INTEGER DEFAULT 0, " +
                " width INTEGER DEFAULT 0, " +
                " height INTEGER DEFAULT 0, " +
                " duration INTEGER DEFAULT 0" +
                ")");
    }

    private void createAlbumTable(SQLiteDatabase db) {
        // sort and default_sort both default to 9999 for rows inserted without them.
        db.execSQL("CREATE TABLE IF NOT EXISTS album (  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " album_path TEXT UNIQUE NOT NULL, " +
                " album_name TEXT NOT NULL, " +
                " sort INTEGER DEFAULT 9999, " +
                " default_sort INTEGER DEFAULT 9999, " +
                " type INTEGER DEFAULT 1, " +
                " cover_path TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createImageTable(db);
        createAlbumTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These are separate ifs, not an else-if chain, so every step newer than oldVersion runs
        // in turn. For example, upgrading from 5 runs the <6, <8 and <9 blocks.
        if (oldVersion == 1) {
            // Version 1 had no album table, so it is created here with its full current column
            // set.
            createAlbumTable(db);
        }
        if (oldVersion < 6){
            db.execSQL("alter table image add column exclude_time INTEGER DEFAULT 0");
        }
        if (oldVersion < 8) {
            db.execSQL("alter table image add column address_country TEXT");
            db.execSQL("alter table image add column address_admin_area TEXT");
            db.execSQL("alter table image add column address_sub_admin_area TEXT");
            db.execSQL("alter table image add column address_locality TEXT");
            db.execSQL("alter table image add column address_sub_locality TEXT");
            db.execSQL("alter table image add column address_thoroughfare TEXT");
            // an album table created above already has these columns
            if (oldVersion != 1) {
                db.execSQL("alter table album add column default_sort TEXT");
                db.execSQL("alter table album add column cover_path TEXT");
            }
            // Runs once, on the upgrade that crosses version 8: a stored legacy album sort setting
            // is switched to the default one.
            if (SettingsManager.getInstance().getAlbumSortType() == GalleryConfig.ALBUM_SORT_LEGACY) {
                SettingsManager.getInstance().setAlbumSortType(GalleryConfig.ALBUM_SORT_DEFAULT);
            }
        }
        if (oldVersion < 9){
            // Existing rows get the column default of 0.
            db.execSQL("alter table image add column media_id INTEGER DEFAULT 0");
        }
    }
}
