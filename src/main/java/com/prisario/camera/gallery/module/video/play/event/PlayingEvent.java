package com.prisario.camera.gallery.module.video.play.event;

/**
 * Playback started (true) or paused or ended (false).
 */
public class PlayingEvent {
    public final boolean playing;

    private PlayingEvent(boolean playing) {
        this.playing = playing;
    }

    public static PlayingEvent of(boolean playing) {
        return new PlayingEvent(playing);
    }
}
