package com.prisario.photoeditor.utils;

/**
 * Where the editor's shipped pictures are: the freestyle layout thumbnails are assets.
 */
public class ResourcePaths {
    public static final String THUMB_ROOT = "file:///android_asset/freestyle/";
}
