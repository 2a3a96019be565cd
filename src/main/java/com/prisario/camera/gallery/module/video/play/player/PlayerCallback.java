package com.prisario.camera.gallery.module.video.play.player;

import com.prisario.camera.gallery.module.video.play.event.MessageEvent;
import com.prisario.camera.gallery.module.video.play.event.StatusEvent;

/**
 * What PlayerController reports about its platform player, on the main thread.
 */
public interface PlayerCallback {

    void onPlayError(PlayerError playerError);

    void onMessageEvent(MessageEvent event);

    void onStatusEvent(StatusEvent event);

    void onPlayingChanged(boolean isPlaying);

    void onBufferingChanged(boolean isBuffering);

    void onPlayFinished();
}
