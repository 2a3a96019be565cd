/*
 * Carries the pictures a media scan added to the gallery to event receivers; instances come only
 * from create.
 */
package com.prisario.camera.gallery.module.event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Pictures a media scan added to the gallery.
 */
public class InsertEvent {
    public final List<ImageEntity> images;

    private InsertEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static InsertEvent create(List<ImageEntity> images) {
        return new InsertEvent(images);
    }
}
