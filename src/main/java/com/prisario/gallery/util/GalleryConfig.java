package com.prisario.gallery.util;

/**
 * Gallery-wide settings read by the screens and the media database.
 */
public class GalleryConfig {
    // album sort types of SettingsManager.getAlbumSortType(); DEFAULT is the custom order (system
    // groups first), LEGACY is no longer offered and sorts as DEFAULT
    public static final int ALBUM_SORT_DEFAULT = 0;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_COUNT = 2;
    public static final int SORT_BY_DATE_TAKEN = 3;
    public static final int SORT_BY_DATE_MODIFIED = 4;
    public static final int ALBUM_SORT_LEGACY = 5;

    // media shown in albums: 1 images, 2 videos, 3 both (ImageDbManager.FILTER_* flags)
    public static int mediaFilter = 3;
    // order of an album's pictures: 1 oldest first, else newest first
    public static int sortMode = 0;
    // set once a media scan ran with the storage permission granted
    public static boolean storagePermissionGranted;
    // deletion mode: 0 deletes permanently (no trash kept), 1 moves deleted items to the trash
    public static int mode = 1;
    // a preview opened without a start item starts at the last page
    public static boolean reversePreview;
    // slideshow: seconds a page change takes
    public static int slideDuration = 2;
}
