package com.prisario.camera.gallery.module.video.play.player;

/**
 * How the player shows its video. Mode 0: on the player screen; mode 2: without a screen (a
 * floating window or in the background), so a new play list starts at once.
 */
public class PlayerState {
    private final int mode;

    public PlayerState(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
