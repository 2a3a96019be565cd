package com.prisario.camera.gallery.util;

/**
 * Media type checks of gallery items (entities for new files: gallery.util.AlbumFileUtil.createImageEntity).
 */
public class MediaEntityFactory {

    public static boolean isGif(String mimeType) {
        return "image/gif".equals(mimeType);
    }
}
