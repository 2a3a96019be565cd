package com.prisario.camera.gallery.module.video.play.event;

/**
 * Any other information the platform player gives (MediaPlayer.OnInfoListener's what and extra).
 */
public class MessageEvent {
    public final int what;
    public final int extra;

    public MessageEvent(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
