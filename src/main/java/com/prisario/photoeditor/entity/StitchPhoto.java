package com.prisario.photoeditor.entity;

/**
 * A photo of the stitch editor: a collage photo placed in the strip.
 */
public class StitchPhoto extends CollagePhoto {

    public StitchPhoto(String path) {
        super(path);
    }
}
