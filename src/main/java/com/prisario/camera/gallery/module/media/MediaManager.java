/*
 * Keeps the app's image table in step with the platform MediaStore. load registers image and video
 * content observers and a storage listener, then calls rescan, which runs syncMediaStore on
 * TaskExecutor. A sync first sorts stored rows by file state, then matches MediaStore image and
 * video rows to the remaining stored rows by path. The resulting insert, update and delete lists
 * are written through ImageDbManager and announced on EventBus. On Android Q and later it then
 * fills GPS coordinates from EXIF for new items. readEntity and queryMediaFiles share two static
 * fields that make equal date-taken values distinct within one scan.
 */
package com.prisario.camera.gallery.module.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.camera.gallery.album.MediaStoreMonitor;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.event.DeleteEvent;
import com.prisario.camera.gallery.module.event.InsertEvent;
import com.prisario.gallery.util.GalleryConfig;
import com.lb.library.AppSettings;
import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import com.lb.library.SdkUtils;
import com.lb.library.concurrent.TaskExecutor;
import com.lb.library.storage.StorageHelper;
import com.lb.library.storage.StorageListener;

import bus.EventBus;
import permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaManager implements MediaStoreMonitor.MediaStoreListener, StorageListener {
    /**
     * Static scan state shared by every readEntity call. It holds the previous raw date taken and
     * how far the current run of equal values has been pushed.
     */
    private static long lastDateTaken;
    private static long dateTakenOffset;
    private static MediaManager instance;
    private final MediaChangeObserver observer;
    private final MediaStoreMonitor mediaStoreMonitor;
    /**
     * Application context taken once at construction. It is used for observer registration in load
     * and for every ScanTask.
     */
    private final Context appContext = AppSettings.getInstance().getContext();

    private MediaManager() {
        // The observer is only created here. It receives notifications after registerObservers and
        // stops after unregisterObservers.
        observer = new MediaChangeObserver();
        // 媒体库监控
        mediaStoreMonitor = new MediaStoreMonitor(appContext);
        mediaStoreMonitor.setListener(this);
    }


    /**
     * Maps an entity onto MediaStore column names. Longitude and latitude are included only below
     * Android Q, so the returned values lack them on Q and later.
     */
    public static ContentValues toContentValues(ImageEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns._ID, entity.getId());
        contentValues.put(MediaStore.Files.FileColumns.DATA, entity.getPath());
        contentValues.put(MediaStore.Files.FileColumns.SIZE, entity.getSize());
        contentValues.put(MediaStore.Files.FileColumns.DATE_TAKEN, entity.getDateTaken());
        contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, entity.getDateAdded());
        if (!SdkUtils.isAtLeast(Build.VERSION_CODES.Q)) {
            contentValues.put(MediaStore.Images.ImageColumns.LONGITUDE, entity.getLongitude());
            contentValues.put(MediaStore.Images.ImageColumns.LATITUDE, entity.getLatitude());
        }
        contentValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE, entity.getMediaType());
        contentValues.put(MediaStore.Files.FileColumns.BUCKET_ID, entity.getBucketId());
        contentValues.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, entity.getBucketName());
        contentValues.put(MediaStore.Files.FileColumns.WIDTH, entity.getWidth());
        contentValues.put(MediaStore.Files.FileColumns.HEIGHT, entity.getHeight());
        contentValues.put(MediaStore.Files.FileColumns.DURATION, entity.getDuration());
        return contentValues;
    }

    /**
     * Linear search that removes and returns the first entry with an equal path, or null if none
     * has it. Removal means each stored row can be matched by at most one MediaStore row.
     */
    private ImageEntity removeByPath(List<ImageEntity> list, String path) {
        Iterator<ImageEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageEntity entity = iterator.next();
            if (path.equals(entity.getPath())) {
                iterator.remove();
                return entity;
            }
        }
        return null;
    }

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies one cursor row into the entity. Size, date taken and date added each fall back to the
     * file on disk when the column holds 0.
     */
    public static void readEntity(Cursor cursor, ImageEntity entity) {
        entity.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
        entity.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
        entity.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
        if (entity.getSize() == 0) {
            entity.setSize(new File(entity.getPath()).length());
        }
        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));
        if (dateTaken == 0) {
            dateTaken = new File(entity.getPath()).lastModified();
        }
        // Rows with the same raw dateTaken get distinct values. Three rows at 1000 become 1000,
        // 1001 and 1002. Only consecutive rows are compared, which works because queryMediaFiles
        // sorts by date_taken. queryMediaFiles resets the static state at the start of each scan.
        if (dateTaken == lastDateTaken) {
            dateTaken += ++dateTakenOffset;
        } else {
            dateTakenOffset = 0;
            lastDateTaken = dateTaken;
        }
        entity.setDateTaken(dateTaken);
        long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
        // Date added falls back to the file's last-modified time when the column holds 0.
        entity.setDateAdded(0 != modifyTime ? modifyTime : new File(entity.getPath()).lastModified());

        // Location columns are read only when both exist. Any failure is swallowed and the entity
        // keeps its existing values.
        try {
            int longitudeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
            int latitudeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
            if (longitudeIndex != -1 && latitudeIndex != -1) {
                entity.setLongitude(cursor.getDouble(longitudeIndex));
                entity.setLatitude(cursor.getDouble(latitudeIndex));
            }
        } catch (Exception ignore) {
        }
        // Every entity gets this fixed placeholder address, whatever the row contains.
        entity.setAddress("unknow_address");
        entity.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
        entity.setBucketId(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)));
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
        // A null bucket name becomes a fixed placeholder so the field is never null.
        entity.setBucketName(displayName == null ? "unknow_album" : displayName);
        // Bookmark stays 0 when the column is absent or cannot be read.
        long bookmark = 0;
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BOOKMARK);
            if (columnIndex != -1) {
                bookmark = cursor.getLong(columnIndex);
            }
        } catch (Exception ignore) {
        }
        entity.setBookmark(bookmark);
        entity.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
        entity.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
        entity.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
    }

    /**
     * Because && binds tighter than ||, an entry goes to deleteList when its file is missing and
     * delete time is 0, or when its size is 0 whatever its delete time. An entry with a nonzero
     * delete time whose file exists and whose size is nonzero goes to updateList. Moved entries
     * are removed from list, so they are not candidates for the path matching in syncMediaStore.
     * All other entries stay in list.
     */
    private void partitionEntities(List<ImageEntity> list, List<ImageEntity> updateList, List<ImageEntity> deleteList) {
        // 从数据库中分拣出待删除（无文件存在）和待更新数据
        Iterator<ImageEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageEntity entity = iterator.next();
            // 无文件或大小为0，说明已删除
            if (entity.getDeleteTime() == 0 && !FileUtil.exists(entity.getPath()) || entity.getSize() == 0) {
                deleteList.add(entity);
            } else if (entity.getDeleteTime() != 0 && FileUtil.exists(entity.getPath())) {
                updateList.add(entity);
            } else {
                continue;
            }
            iterator.remove();
        }
    }

    private void syncMediaStore(Context context) {
        // Stored rows are read before MediaStore is queried. A MediaStore path that is not among
        // the rows left in list after partitioning counts as new.
        List<ImageEntity> list = ImageDbManager.getInstance().queryAllImages();
        List<ImageEntity> insertList = new ArrayList<>(),
                updateList = new ArrayList<>(),
                deleteList = new ArrayList<>();
        // 从数据库中分拣出待删除（无文件存在）和待更新数据
        partitionEntities(list, updateList, deleteList);
        // 查询媒体库中图片列表
        List<ImageEntity> result = queryMediaFiles(context);
        for (ImageEntity image : result) {
            // 从数据库中查询相同路径的图片
            ImageEntity old = removeByPath(list, image.getPath());
            // No remaining stored row has this path, so the MediaStore entity is queued for
            // insert.
            if (old == null) {
                // 数据库中没有则插入新数据
                insertList.add(image);
            } else if (old.isChanged(image)) {
                // 判断是否有修改
                image.setBookmark(old.getBookmark());
                image.setCollectTime(old.getCollectTime());
                updateList.add(image);
            }
        }
        // Writes run in the order insert, update, delete, and each runs only when its list is
        // non-empty.
        if (!insertList.isEmpty()) {
            // 插入新数据
            ImageDbManager.getInstance().insertImages(insertList);
        }
        if (!updateList.isEmpty()) {
            // 更新数据
            ImageDbManager.getInstance().updateImages(updateList);
        }
        if (!deleteList.isEmpty()) {
            // 删除已经没有文件的数据
            ImageDbManager.getInstance().deleteImages(deleteList);
        }
        // The flag is only ever set to true here, never cleared.
        if (PermissionHelper.hasPermissions(context, BaseActivity.STORAGE_PERMISSIONS)) {
            // 如果有存储权限，说明已经授权
            GalleryConfig.storagePermissionGranted = true;
        }
        // A single ChangeEvent carries one flag per list. Only deletions and insertions get their
        // own events with the affected entities; updates get none.
        if (!deleteList.isEmpty() || !insertList.isEmpty() || !updateList.isEmpty()) {
            EventBus.getInstance().post(new ChangeEvent(!insertList.isEmpty(), !updateList.isEmpty(), !deleteList.isEmpty()));
            if (!deleteList.isEmpty()) {
                EventBus.getInstance().post(DeleteEvent.create(deleteList));
            }
            if (!insertList.isEmpty()) {
                EventBus.getInstance().post(InsertEvent.create(insertList));
            }
        }
        // Called after all writes and events, whether or not anything changed.
        ImageDbManager.getInstance().onMediaSynced();

        // 版本大等于10.0，图片需要重新获取位置信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<ImageEntity> imageEntityList = null;
            for (ImageEntity e : insertList) {
                if (e.getLongitude() == 0 && e.getLatitude() == 0) {
                    try {
                        ExifInterface exifInterface = new ExifInterface(e.getPath());
                        String lat = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                        String lng = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                            // EXIF stores degrees, minutes and seconds as rationals. After "/"
                            // becomes ",", the string splits into numerator and denominator pairs.
                            // For example, "40/1,26/1,4630/100" gives 40 + 26/60 + 46.3/3600 ≈
                            // 40.4462.
                            lat = lat.replace("/", ",");
                            lng = lng.replace("/", ",");

                            String[] latTemp = lat.split(",");
                            String[] lngTemp = lng.split(",");

                            float lat0 = 0, lat1 = 0, lat2 = 0,
                                    lng0 = 0, lng1 = 0, lng2 = 0;
                            // Missing pairs leave their term at 0, so a value with only degrees
                            // still parses.
                            if (latTemp.length >= 2) {
                                lat0 = Float.parseFloat(latTemp[0]) / Float.parseFloat(latTemp[1]);
                            }
                            if (latTemp.length >= 4) {
                                lat1 = Float.parseFloat(latTemp[2]) / Float.parseFloat(latTemp[3]) / 60;
                            }

                            if (latTemp.length >= 6) {
                                lat2 = Float.parseFloat(latTemp[4]) / Float.parseFloat(latTemp[5]) / 3600;
                            }

                            if (lngTemp.length >= 2) {
                                lng0 = Float.parseFloat(lngTemp[0]) / Float.parseFloat(lngTemp[1]);
                            }
                            if (lngTemp.length >= 4) {
                                lng1 = Float.parseFloat(lngTemp[2]) / Float.parseFloat(lngTemp[3]) / 60;
                            }

                            if (lngTemp.length >= 6) {
                                lng2 = Float.parseFloat(lngTemp[4]) / Float.parseFloat(lngTemp[5]) / 3600;
                            }

                            // A reference of S or W negates the sum, giving south latitudes and
                            // west longitudes as negative values.
                            e.setLatitude("S".equalsIgnoreCase(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))
                                    ? -(lat0 + lat1 + lat2) : lat0 + lat1 + lat2);
                            e.setLongitude("W".equalsIgnoreCase(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))
                                    ? -(lng0 + lng1 + lng2) : lng0 + lng1 + lng2);
                            if (imageEntityList == null) {
                                imageEntityList = new ArrayList<>();
                            }
                            imageEntityList.add(e);
                        }
                    } catch (Exception e1) {
                    }
                }
            }
            if (imageEntityList != null && !imageEntityList.isEmpty()) {
                ImageDbManager.getInstance().updateImageLocations(imageEntityList);
            }
        }
        if (mediaStoreMonitor != null) {
            // Tells the monitor the sync has finished, after the location step.
            mediaStoreMonitor.onSyncCompleted();
        }
    }

    /**
     * Queries the external Files collection for image and video rows only, newest date taken
     * first. That order is what the duplicate handling in readEntity relies on.
     */
    private List<ImageEntity> queryMediaFiles(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            cursor = context.getContentResolver().query(uri, null,
                    "media_type in (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ", " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") ", null,
                    MediaStore.Files.FileColumns.DATE_TAKEN + " desc");
            // A null cursor and any exception both yield an empty list. An empty result adds
            // nothing to insert or update; deletions come only from partitionEntities.
            if (cursor == null) {
                return new ArrayList<>(1);
            }
            List<ImageEntity> result = new ArrayList<>(cursor.getCount());
            // Long.MIN_VALUE lets the first row start a new run of date-taken values.
            lastDateTaken = Long.MIN_VALUE;
            dateTakenOffset = 0;
            while (cursor.moveToNext()) {
                // Rows whose path does not exist on disk are skipped before parsing. Rows whose
                // size is still 0 after the file-length fallback are skipped after.
                if (FileUtil.exists(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)))) {
                    ImageEntity entity = new ImageEntity();
                    readEntity(cursor, entity);
                    if (entity.getSize() > 0) {
                        result.add(entity);
                    }
                }
            }
            return result;
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early return and the exception
            // path.
            IoUtils.close(cursor, null);
        }
        return new ArrayList<>(1);
    }

    /**
     * @param context 注册媒体库观察
     */
    public void registerObservers(Context context) {
        // The true argument also delivers changes for URIs below these collections. Both
        // collections share the same debouncing observer.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
        // 注册外置SD卡移除、插入事件;
        StorageHelper.registerListener(this);
    }


    @Override
    public void onStorageChanged(List<Object> list) {
        // 外置SD卡存储状态发生改变
        EventBus.getInstance().post(DataChangeEvent.create(0));
    }

    /**
     * First start: watch MediaStore and storage volumes, then scan.
     */
    public void load() {
        registerObservers(appContext);
        rescan();
    }

    /**
     * Each call queues a separate ScanTask on TaskExecutor. It is reached from load, from the
     * observer's handler after debouncing, and from onMediaChanged.
     */
    public void rescan() {
        TaskExecutor.getInstance().execute(new ScanTask(appContext));
    }

    private class ScanTask implements Runnable {
        private final Context context;

        ScanTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            syncMediaStore(context);
        }
    }

    /**
     * @param context 反注册媒体库观察
     */
    public void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(observer);
        StorageHelper.unregisterListener(this);
    }

    @Override
    public void onMediaChanged() {
        rescan();
    }

}
