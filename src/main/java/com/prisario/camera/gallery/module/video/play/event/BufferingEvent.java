package com.prisario.camera.gallery.module.video.play.event;

/**
 * The platform player started (true) or ended (false) buffering.
 */
public class BufferingEvent {
    public final boolean buffering;

    private BufferingEvent(boolean buffering) {
        this.buffering = buffering;
    }

    public static BufferingEvent of(boolean buffering) {
        return new BufferingEvent(buffering);
    }
}
