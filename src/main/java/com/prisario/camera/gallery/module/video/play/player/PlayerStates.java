package com.prisario.camera.gallery.module.video.play.player;

public class PlayerStates {
    private static final PlayerState DEFAULT = new PlayerState(0);

    /**
     * The state until one is set: the player screen.
     */
    public static PlayerState getDefault() {
        return DEFAULT;
    }
}
