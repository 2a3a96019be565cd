package com.prisario.gallery.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the gallery puts new albums on a storage volume.
 */
public class StoragePathUtil {

    /**
     * The albums' folder relative to a volume root, starting with the separator.
     */
    public static String getAlbumRootDir() {
        return File.separator + Environment.DIRECTORY_PICTURES;
    }
}
