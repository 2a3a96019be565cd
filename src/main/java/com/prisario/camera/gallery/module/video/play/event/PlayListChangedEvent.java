package com.prisario.camera.gallery.module.video.play.event;

/**
 * The play list or its current item changed.
 */
public class PlayListChangedEvent {
}
