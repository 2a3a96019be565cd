package com.prisario.camera.gallery.module.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.prisario.camera.entity.Album;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import album.AlbumIdResolver;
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
    // default groups of GroupManager (ids = types): the built-in ones
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_SCREENSHOT = 7;
    private static final String SCREENSHOTS = "Screenshots";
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
        List<String> args = new ArrayList<>();
        String selection = VISIBLE + groupSelection(group.getId(), group, args);
        return queryImages(selection, args.toArray(new String[0]), sortMode == 1 ? "_time ASC" : "_time DESC");
    }

    /**
     * " AND ..." choosing the items of a group by its type; args get its values. A folder album
     * (and any other type) is its bucket; GROUP_ALL is every item.
     */
    private static String groupSelection(int type, GroupEntity group, List<String> args) {
        switch (type) {
            case GROUP_ALL:
                return "";
            case TYPE_CAMERA:
                args.add(String.valueOf(AlbumIdResolver.getAlbumId(group.getAlbumPath())));
                return " AND bucket_id=?";
            case TYPE_FAVORITE:
                return " AND collect_time>0";
            case TYPE_SYSTEM:
                args.add(String.valueOf(ImageEntity.TYPE_VIDEO));
                return " AND media_type=?";
            case 4:
                // collages: the app's collage pictures, saved in its Collage folder
                args.add("Collage");
                return " AND bucket_name=? COLLATE NOCASE";
            case 6:
                // a place name is known
                args.add("unknow_address");
                return " AND address IS NOT NULL AND address<>'' AND address<>?";
            case TYPE_SCREENSHOT:
                args.add(SCREENSHOTS);
                return " AND bucket_name=? COLLATE NOCASE";
            default:
                args.add(String.valueOf(group.getBucketId()));
                return " AND bucket_id=?";
        }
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
                group.setDateTaken(cursor.getLong(4));
                group.setDateModified(new File(group.getAlbumPath()).lastModified());
                list.add(group);
            }
        } finally {
            IoUtils.close(cursor);
        }
        return list;
    }

    /**
     * The folder albums of GroupManager (GalleryConfig.mediaFilter). The camera and screenshot
     * folders are left out: GroupManager lists them as its Camera and Screenshots groups.
     */
    public List<GroupEntity> getAlbumGroups() {
        List<GroupEntity> list = getGroups(GalleryConfig.mediaFilter);
        int camera = AlbumIdResolver.getAlbumId(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
        List<GroupEntity> albums = new ArrayList<>();
        for (GroupEntity group : list) {
            if (group.getBucketId() != camera && !SCREENSHOTS.equalsIgnoreCase(group.getBucketName())) {
                albums.add(group);
            }
        }
        return albums;
    }

    public List<GroupEntity> getGroupList() {
        return getAlbumGroups();
    }

    /**
     * Folder albums of every media type.
     */
    public List<GroupEntity> getAllAlbumGroups() {
        return getGroups(3);
    }

    public int getAlbumCount() {
        return getAlbumGroups().size();
    }

    /**
     * The album table: each group's key path with its saved custom order, category and cover.
     */
    public List<GroupEntity> getSavedGroups() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("album", new String[]{"album_path", "album_name", "sort", "type", "cover_path"},
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                GroupEntity group = new GroupEntity(GROUP_FOLDER, cursor.getString(1), cursor.getString(0));
                group.setCustomOrder(cursor.getInt(2));
                group.setCategory(cursor.getInt(3));
                group.setCoverPath(cursor.getString(4));
                group.setDateModified(new File(group.getAlbumPath()).lastModified());
                list.add(group);
            }
        } finally {
            IoUtils.close(cursor);
        }
        return list;
    }

    /**
     * Saves the list's order as the custom order (and each group's category), keyed by path.
     */
    public void saveGroupOrder(List<GroupEntity> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                GroupEntity group = list.get(i);
                saveGroup(group);
                ContentValues values = new ContentValues();
                values.put("sort", i);
                values.put("type", group.getCategory());
                db.update("album", values, "album_path=?", new String[]{group.getAlbumPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A row in the album table for the group, unless it has one.
     */
    public void saveGroup(GroupEntity group) {
        ContentValues values = new ContentValues();
        values.put("album_path", group.getAlbumPath());
        values.put("album_name", group.getBucketName());
        helper.getWritableDatabase().insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * After the album's folder was renamed on disk: its items and album row follow to the folder
     * newName beside it. Returns the number of items moved.
     */
    public int renameGroup(GroupEntity group, String newName) {
        String oldPath = group.getAlbumPath();
        String newPath = new File(new File(oldPath).getParent(), newName).getAbsolutePath();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("UPDATE image SET _data=? || substr(_data, ?), bucket_id=?, bucket_name=? WHERE bucket_id=?",
                    new Object[]{newPath, oldPath.length() + 1, AlbumIdResolver.getAlbumId(newPath), newName, group.getBucketId()});
            int count = (int) android.database.DatabaseUtils.longForQuery(db, "SELECT changes()", null);
            db.execSQL("UPDATE album SET album_path=?, album_name=? WHERE album_path=?", new Object[]{newPath, newName, oldPath});
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An item moved to another file: its row takes the new path and the new folder's album.
     */
    public void updatePath(ImageEntity entity, String oldPath) {
        ContentValues values = new ContentValues();
        values.put("_data", entity.getPath());
        values.put("bucket_id", entity.getBucketId());
        values.put("bucket_name", entity.getBucketName());
        helper.getWritableDatabase().update("image", values, "_data=?", new String[]{oldPath});
    }

    /**
     * Fills the count and cover of a group: its bucket, or every item for GROUP_ALL.
     */
    public void loadGroupInfo(GroupEntity group, int mediaFilter) {
        loadGroup(group.getId(), group, mediaFilter);
    }

    /**
     * Fills count, cover and date taken of a default group of GroupManager (type = its id).
     */
    public void loadGroup(int type, GroupEntity group) {
        loadGroup(type, group, GalleryConfig.mediaFilter);
    }

    private void loadGroup(int type, GroupEntity group, int mediaFilter) {
        String filter = filterSelection(mediaFilter);
        List<String> args = new ArrayList<>();
        String selection = VISIBLE + (filter == null ? "" : " AND " + filter) + groupSelection(type, group, args);
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("SELECT _data, COUNT(*), MAX(_time) FROM image WHERE " + selection, args.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                group.setPath(cursor.getString(0));
                group.setCount(cursor.getInt(1));
                group.setDateTaken(cursor.getLong(2));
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

    /**
     * The items in the trash, the latest deleted first.
     */
    public List<ImageEntity> getTrashImages() {
        return queryImages("delete_time!=0", null, "delete_time DESC");
    }

    /**
     * Moves the items to the trash (a time), or takes them out of it (0).
     */
    public void setDeleteTime(List<ImageEntity> list, long deleteTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("delete_time", deleteTime);
                db.update("image", values, "_data=?", new String[]{entity.getPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateRotation(ImageEntity entity) {
        ContentValues values = new ContentValues();
        values.put("orientation", entity.getRotation());
        helper.getWritableDatabase().update("image", values, "_data=?", new String[]{entity.getPath()});
    }
}
