package com.prisario.camera.gallery.module.video.play.event;

/**
 * The current item was prepared (its size and length are known) or the player let it go.
 */
public class StatusEvent {
    public final boolean prepared;

    public StatusEvent(boolean prepared) {
        this.prepared = prepared;
    }
}
