package com.prisario.camera.gallery.module.video.play.event;

import com.prisario.camera.gallery.module.video.play.player.PlayerState;

/**
 * The player's state (how it shows its video) was set.
 */
public class PlayerStateEvent {
    public final PlayerState state;

    private PlayerStateEvent(PlayerState state) {
        this.state = state;
    }

    public static PlayerStateEvent of(PlayerState state) {
        return new PlayerStateEvent(state);
    }
}
