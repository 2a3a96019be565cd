package com.prisario.camera.gallery.module.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.camera.entity.Album;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import bus.EventBus;
import com.lb.library.AppSettings;
import com.lb.library.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the gallery's "image" and "album" tables (schema in DatabaseHelper).
 * Items moved to the trash (delete_time) or in a hidden album (exclude_time) are left out of
 * every list except queryAllImages, which MediaManager uses to sync with MediaStore.
 * All methods block: call them off the UI thread.
 */
public class ImageDbManager {
    // group ids (types): a folder album, and "all photos": every item
    public static final int GROUP_FOLDER = 0;
    public static final int GROUP_ALL = 14;
    public static final int FILTER_IMAGE = 1;
    public static final int FILTER_VIDEO = 2;

    private static final String VISIBLE = "delete_time=0 AND exclude_time=0";

    private static ImageDbManager instance;
    private final DatabaseHelper helper;

    private ImageDbManager() {
        helper = new DatabaseHelper(AppSettings.getInstance().getContext());
    }

    public static ImageDbManager getInstance() {
        if (instance == null) {
            synchronized (ImageDbManager.class) {
                if (instance == null) {
                    instance = new ImageDbManager();
                }
            }
        }
        return instance;
    }

    private static ContentValues toValues(ImageEntity entity) {
        ContentValues values = new ContentValues();
        values.put("media_id", entity.getId());
        values.put("_data", entity.getPath());
        values.put("_size", entity.getSize());
        values.put("_time", entity.getDateTaken());
        values.put("last_modify", entity.getDateAdded());
        values.put("longitude", entity.getLongitude());
        values.put("latitude", entity.getLatitude());
        values.put("media_type", entity.getMediaType());
        values.put("bucket_id", entity.getBucketId());
        values.put("bucket_name", entity.getBucketName());
        values.put("width", entity.getWidth());
        values.put("height", entity.getHeight());
        values.put("duration", entity.getDuration());
        return values;
    }

    private static ImageEntity readImage(Cursor cursor) {
        ImageEntity entity = new ImageEntity();
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("media_id")));
        entity.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        entity.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
        entity.setDateTaken(cursor.getLong(cursor.getColumnIndexOrThrow("_time")));
        entity.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("last_modify")));
        entity.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        entity.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        entity.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
        entity.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("full_address")));
        entity.setMediaType(cursor.getInt(cursor.getColumnIndexOrThrow("media_type")));
        entity.setBucketId(cursor.getInt(cursor.getColumnIndexOrThrow("bucket_id")));
        entity.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow("bucket_name")));
        entity.setRotation(cursor.getInt(cursor.getColumnIndexOrThrow("orientation")));
        entity.setCollectTime(cursor.getLong(cursor.getColumnIndexOrThrow("collect_time")));
        entity.setDeleteTime(cursor.getLong(cursor.getColumnIndexOrThrow("delete_time")));
        entity.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
        entity.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
        entity.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
        return entity;
    }

    private List<ImageEntity> queryImages(String selection, String[] args, String orderBy) {
        return queryImages(selection, args, orderBy, null);
    }

    private List<ImageEntity> queryImages(String selection, String[] args, String orderBy, String limit) {
        List<ImageEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("image", null, selection, args, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(readImage(cursor));
            }
        } finally {
            IoUtils.close(cursor);
        }
        return list;
    }

    /**
     * media_type condition for a filter of FILTER_IMAGE / FILTER_VIDEO flags; null for both.
     */
    private static String filterSelection(int mediaFilter) {
        if (mediaFilter == FILTER_IMAGE) {
            return "media_type=" + ImageEntity.TYPE_IMAGE;
        }
        if (mediaFilter == FILTER_VIDEO) {
            return "media_type=" + ImageEntity.TYPE_VIDEO;
        }
        return null;
    }

    /**
     * Every row, trashed and hidden ones too.
     */
    public List<ImageEntity> queryAllImages() {
        return queryImages(null, null, null);
    }

    /**
     * Every still image, newest first.
     */
    public List<ImageEntity> getAllImages() {
        return queryImages(VISIBLE + " AND media_type=?", new String[]{String.valueOf(ImageEntity.TYPE_IMAGE)}, "_time DESC");
    }

    /**
     * The items of one album (MediaStore bucket id), newest first.
     */
    public List<ImageEntity> getMediaList(int bucketId) {
        return queryImages(VISIBLE + " AND bucket_id=?", new String[]{String.valueOf(bucketId)}, "_time DESC");
    }

    /**
     * The items of an album; sortMode 1 lists the oldest first, any other the newest first.
     */
    public List<ImageEntity> getImageEntities(GroupEntity group, int sortMode) {
        return queryImages(VISIBLE + " AND bucket_id=?", new String[]{String.valueOf(group.getBucketId())},
                sortMode == 1 ? "_time ASC" : "_time DESC");
    }

    /**
     * Videos of one album, or of all albums for bucket id 0, newest first.
     */
    public List<ImageEntity> getVideos(int bucketId) {
        if (bucketId == 0) {
            return queryImages(VISIBLE + " AND media_type=?", new String[]{String.valueOf(ImageEntity.TYPE_VIDEO)}, "_time DESC");
        }
        return queryImages(VISIBLE + " AND media_type=? AND bucket_id=?",
                new String[]{String.valueOf(ImageEntity.TYPE_VIDEO), String.valueOf(bucketId)}, "_time DESC");
    }

    public ImageEntity getImageByPath(String path) {
        List<ImageEntity> list = queryImages("_data=?", new String[]{path}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public ImageEntity queryByPath(String path) {
        return getImageByPath(path);
    }

    /**
     * Path of the newest visible item; null when the gallery is empty.
     */
    public String getLatestImagePath() {
        List<ImageEntity> list = queryImages(VISIBLE, null, "_time DESC", "1");
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    /**
     * Path of the newest item of an album; null when it is empty.
     */
    public String getLatestPath(int bucketId) {
        List<ImageEntity> list = queryImages(VISIBLE + " AND bucket_id=?", new String[]{String.valueOf(bucketId)}, "_time DESC", "1");
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    /**
     * Albums holding items of one media type (3 = videos), each with its count and newest item
     * as cover, newest album first.
     */
    public List<Album> getAlbums(int mediaType) {
        List<Album> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SQLite returns the bare columns of the row that has MAX(_time)
            cursor = helper.getReadableDatabase().rawQuery("SELECT bucket_id, bucket_name, _data, COUNT(*), MAX(_time) FROM image WHERE "
                    + VISIBLE + " AND media_type=? GROUP BY bucket_id ORDER BY MAX(_time) DESC", new String[]{String.valueOf(mediaType)});
            while (cursor.moveToNext()) {
                list.add(new Album(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        } finally {
            IoUtils.close(cursor);
        }
        return list;
    }

    /**
     * Folder albums with items of the filter (FILTER_IMAGE / FILTER_VIDEO flags), by name. Each has
     * its bucket id, name, folder, count and newest item as cover.
     */
    public List<GroupEntity> getGroups(int mediaFilter) {
        String filter = filterSelection(mediaFilter);
        List<GroupEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("SELECT bucket_id, bucket_name, _data, COUNT(*), MAX(_time) FROM image WHERE "
                    + VISIBLE + (filter == null ? "" : " AND " + filter) + " GROUP BY bucket_id ORDER BY bucket_name COLLATE NOCASE", null);
            while (cursor.moveToNext()) {
                GroupEntity group = new GroupEntity(GROUP_FOLDER, cursor.getString(1));
                group.setBucketId(cursor.getInt(0));
                group.setPath(cursor.getString(2));
                group.setAlbumPath(new File(cursor.getString(2)).getParent());
                group.setCount(cursor.getInt(3));
                list.add(group);
            }
        } finally {
            IoUtils.close(cursor);
        }
        return list;
    }

    /**
     * Fills the count and cover of a group: its bucket, or every item for GROUP_ALL.
     */
    public void loadGroupInfo(GroupEntity group, int mediaFilter) {
        String filter = filterSelection(mediaFilter);
        String selection = VISIBLE + (filter == null ? "" : " AND " + filter);
        String[] args = null;
        if (group.getId() != GROUP_ALL) {
            selection += " AND bucket_id=?";
            args = new String[]{String.valueOf(group.getBucketId())};
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("SELECT _data, COUNT(*), MAX(_time) FROM image WHERE " + selection, args);
            if (cursor.moveToFirst()) {
                group.setPath(cursor.getString(0));
                group.setCount(cursor.getInt(1));
            }
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * A path already in the table is left as it is.
     */
    public void insertImage(ImageEntity entity) {
        helper.getWritableDatabase().insertWithOnConflict("image", null, toValues(entity), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void insertImages(List<ImageEntity> list) {
        insertImages(list, false, false);
    }

    /**
     * replace: a row with the same path is overwritten instead of kept. notify: posts
     * DataChangeEvent 0 afterwards.
     */
    public void insertImages(List<ImageEntity> list, boolean notify, boolean replace) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity entity : list) {
                db.insertWithOnConflict("image", null, toValues(entity),
                        replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (notify) {
            EventBus.getInstance().post(DataChangeEvent.create(0));
        }
    }

    /**
     * Writes the MediaStore values of each row (found by path) and clears its trash time, since
     * MediaStore lists the file again.
     */
    public void updateImages(List<ImageEntity> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity entity : list) {
                ContentValues values = toValues(entity);
                values.put("collect_time", entity.getCollectTime());
                values.put("delete_time", 0);
                db.update("image", values, "_data=?", new String[]{entity.getPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteImages(List<ImageEntity> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity entity : list) {
                db.delete("image", "_data=?", new String[]{entity.getPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateImageLocations(List<ImageEntity> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("longitude", entity.getLongitude());
                values.put("latitude", entity.getLatitude());
                db.update("image", values, "_data=?", new String[]{entity.getPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * After a scan every folder holding items gets its row in the album table (new rows keep the
     * default order).
     */
    public void onMediaSynced() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT _data, bucket_name FROM image GROUP BY bucket_id", null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("album_path", new File(cursor.getString(0)).getParent());
                values.put("album_name", cursor.getString(1));
                db.insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * Hides (or shows again) the items of the folder in every gallery list. The folder's bucket id
     * is MediaStore's: the lower-case path's hash.
     */
    public void setAlbumHidden(String folderPath, boolean hidden) {
        ContentValues values = new ContentValues();
        values.put("exclude_time", hidden ? System.currentTimeMillis() : 0);
        helper.getWritableDatabase().update("image", values, "bucket_id=?",
                new String[]{String.valueOf(folderPath.toLowerCase().hashCode())});
    }
}
