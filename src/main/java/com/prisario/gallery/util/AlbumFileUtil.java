package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import album.AlbumIdResolver;
import com.lb.library.StorageUtil;

/**
 * Gallery entries for files the app writes itself.
 */
public class AlbumFileUtil {

    /**
     * An entity for the file at path: size and dates from the file, album from its folder.
     */
    public static ImageEntity createImageEntity(String path, int mediaType, int width, int height, long duration) {
        File file = new File(path);
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setSize(file.length());
        entity.setDateTaken(file.lastModified());
        entity.setDateAdded(file.lastModified());
        entity.setMediaType(mediaType);
        entity.setBucketId(AlbumIdResolver.getAlbumId(file.getParent()));
        entity.setBucketName(file.getParentFile().getName());
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setDuration(duration);
        return entity;
    }

    /**
     * The folder of a new album named name on the phone storage.
     */
    public static File getAlbumFile(String name) {
        return new File(StorageUtil.getStorageRoot() + StoragePathUtil.getAlbumRootDir(), name);
    }

    /**
     * A picture that can move: a GIF, or a WebP (which may be animated).
     */
    public static boolean isAnimatedFormat(ImageEntity entity) {
        String path = entity.getPath().toLowerCase();
        return entity.isImage() && (path.endsWith(".gif") || path.endsWith(".webp"));
    }

    /**
     * A picture bigger than a screen-sized preview can show sharply when zoomed: more than 4096
     * pixels on a side.
     */
    public static boolean isLargeFormat(ImageEntity entity) {
        return entity.isImage() && Math.max(entity.getWidth(), entity.getHeight()) > 4096;
    }
}
