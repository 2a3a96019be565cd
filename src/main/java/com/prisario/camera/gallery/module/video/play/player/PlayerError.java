package com.prisario.camera.gallery.module.video.play.player;

/**
 * A playback failure. Type 1: the platform player reported it; the code is its extra code, or its
 * error code when the extra is 0 (-38 is a call in the wrong state, Integer.MIN_VALUE a system
 * error). Type 2: the file could not be opened.
 */
public class PlayerError {
    private final int type;
    private final int code;

    public PlayerError(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
