/*
 * Adapts the gallery's image database to the photo editor's media interface. Reads go through
 * ImageDbManager and AlbumFilter, and gallery images and groups are converted into editor Photo
 * and Album objects. insertPhoto registers a newly saved file with the system media store and the
 * local image database, then posts a DataChangeEvent so listeners can reload.
 */
package com.prisario.camera.config.peditor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.MediaDataProvider;
import com.lb.library.LibraryApp;
import com.lb.library.ListUtil;
import com.lb.library.LibConfig;
import com.lb.library.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

import gallerybridge.AlbumFilter;

import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManager;

import bus.EventBus;
import com.prisario.camera.gallery.module.event.DataChangeEvent;

import mediaquery.MediaIdResolver;

import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.util.GalleryConfig;

public class PhotoEditorMediaSource implements MediaDataProvider {
    @Override
    public List<Photo> getAllImages() {
        return ListUtil.map(ImageDbManager.getInstance().getAllImages(), image -> AlbumFilter.toPhoto(image));
    }

    @Override
    public List<Album> getAllGroups() {
        Context context = LibraryApp.getInstance().getContext();
        List<GroupEntity> groups = AlbumFilter.getGroups(context);
        // A synthetic all-photos group with group code 14 is filled by loadGroupInfo under the
        // current media filter and inserted at index 0, so it comes before every real album.
        GroupEntity albumAll = new GroupEntity(14, context.getString(R.string.all_photos));
        ImageDbManager.getInstance().loadGroupInfo(albumAll, GalleryConfig.mediaFilter);
        List<Album> list = ListUtil.map(groups, group -> AlbumFilter.toAlbum(group));
        list.add(0, AlbumFilter.toAlbum(albumAll));
        return list;
    }

    @Override
    public void insertPhoto(Photo photo) {
        ImageEntity imageEntity = AlbumFileUtil.createImageEntity(photo.getData(), 1, 0, 0, 0L);
        Context context = LibraryApp.getInstance().getContext();
        Uri uri = null;
        // On scoped storage no MediaStore row is inserted here; the existing id is looked up by
        // file path and a scan is requested so the system indexes the file.
        if (VersionUtil.isScopedStorage()) {
            imageEntity.setId(MediaIdResolver.queryImageId(context, photo.getData()));
            MediaScannerConnection.scanFile(context, new String[]{photo.getData()}, null, null);
        } else {
            // Otherwise a MediaStore row is inserted directly with date taken, a wildcard image
            // MIME type and the file path, and the new row id becomes the entity id.
            ContentValues values = new ContentValues(3);
            values.put("datetaken", Long.valueOf(photo.getDateTaken()));
            values.put("mime_type", "image/*");
            values.put("_data", photo.getData());
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                if (LibConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (uri != null) {
                imageEntity.setId(ContentUris.parseId(uri));
            }
        }
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(imageEntity);
        ImageDbManager.getInstance().insertImages(list, false, false);
        // The event is posted after the database insert, so listeners that reload already see the
        // new image.
        EventBus.getInstance().post(DataChangeEvent.create(0));
    }

    @Override
    public List<Photo> getAlbumImages(Album album) {
        // The editor Album is converted back to a gallery group, so its images are read under the
        // same media filter as getAllGroups.
        return ListUtil.map(AlbumFilter.getGroupImages(AlbumFilter.toGroup(album), GalleryConfig.mediaFilter), image -> AlbumFilter.toPhoto(image));
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void refresh() {
        MediaManager.getInstance().rescan();
    }
}
