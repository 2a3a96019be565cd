package gallerybridge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.IoUtils;
import com.prisario.camera.gallery.module.media.MediaManager;

import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the gallery's images and groups into the editor's photos and albums and back.
 */
public class AlbumFilter {

    public static Photo toPhoto(ImageEntity image) {
        return new Photo(image.getPath(), image.getDateTime());
    }

    /**
     * The gallery's folder albums, with the gallery's media filter.
     */
    public static List<GroupEntity> getGroups(Context context) {
        return ImageDbManager.getInstance().getGroups(GalleryConfig.mediaFilter);
    }

    public static Album toAlbum(GroupEntity group) {
        return new Album(group.getId(), group.getBucketId(), group.getName(), group.getCount(), group.getPath());
    }

    public static GroupEntity toGroup(Album album) {
        GroupEntity group = new GroupEntity(album.getId(), album.getName());
        group.setBucketId(album.getBucketId());
        return group;
    }

    /**
     * The items of a group that the media filter admits (1 images, 2 videos, 3 both). The
     * all-photos group holds every image; any other group its folder's items.
     */
    public static List<ImageEntity> getGroupImages(GroupEntity group, int mediaFilter) {
        List<ImageEntity> images = group.getId() == ImageDbManager.GROUP_ALL
                ? ImageDbManager.getInstance().getAllImages()
                : ImageDbManager.getInstance().getMediaList(group.getBucketId());
        List<ImageEntity> list = new ArrayList<>();
        for (ImageEntity image : images) {
            if (((mediaFilter & 1) != 0 && image.isImage()) || ((mediaFilter & 2) != 0 && image.isVideo())) {
                list.add(image);
            }
        }
        return list;
    }

    /**
     * True when a folder is at path, or the database holds an album there.
     */
    public static boolean isPathExists(String path) {
        if (new File(path).exists()) {
            return true;
        }
        for (GroupEntity group : ImageDbManager.getInstance().getGroups(3)) {
            if (path.equals(group.getAlbumPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The MediaStore item (image or video) behind a uri another app sent, or null when it has
     * none. The file's path: a file uri's own, else the uri's _data column, else the image with
     * the uri's name and size.
     */
    public static ImageEntity findImageEntity(Context context, Uri uri) {
        String path = getPathFromUri(context, uri);
        if (path == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                    "_data=? AND media_type in (1, 3)", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                ImageEntity entity = new ImageEntity();
                MediaManager.readEntity(cursor, entity);
                return entity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return null;
    }

    private static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int dataIndex = cursor.getColumnIndex("_data");
            if (dataIndex != -1) {
                return cursor.getString(dataIndex);
            }
            int nameIndex = cursor.getColumnIndex("_display_name");
            int sizeIndex = cursor.getColumnIndex("_size");
            if (nameIndex == -1 || sizeIndex == -1) {
                return null;
            }
            return queryPathByNameAndSize(context, cursor.getString(nameIndex), cursor.getLong(sizeIndex));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return null;
    }

    private static String queryPathByNameAndSize(Context context, String displayName, long size) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                    "_display_name=? and _size = ?", new String[]{displayName, String.valueOf(size)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            IoUtils.close(cursor);
        }
        return null;
    }
}
