package com.prisario.camera.gallery.module.event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Pictures a media scan removed from the gallery because their files are gone.
 */
public class DeleteEvent {
    public final List<ImageEntity> images;

    private DeleteEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static DeleteEvent create(List<ImageEntity> images) {
        return new DeleteEvent(images);
    }
}
