/*
 * Drives one MediaPlayer, made on the first play and reused through reset for later items. play
 * sets the source and prepares in the background, and onPrepared then starts playback if play(…,
 * 1) or a resume before preparation asked for it. Position, size and seeking answer only once
 * prepared; before that they give 0 or do nothing. Player events become PlayerCallback calls,
 * which are made with no null check, so setCallback must come before play, stop or release.
 */
package com.prisario.camera.gallery.module.video.play.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.prisario.camera.gallery.module.video.play.event.MessageEvent;
import com.prisario.camera.gallery.module.video.play.event.StatusEvent;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageNavigator;

import java.io.IOException;

/**
 * Plays one item at a time on the platform's MediaPlayer, shown on the surface it is given, and
 * reports to its callback.
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    /**
     * Set by VideoPlayManager on a system error of the platform player; the next play clears it.
     */
    public boolean errorState;
    /**
     * Null until the first play and again after release.
     */
    private MediaPlayer mediaPlayer;
    private PlayerCallback callback;
    private ImageEntity currentEntity;
    private PlayerState playerState;
    /**
     * Kept so that play can give it to a player made or reset after setSurface was called.
     */
    private Surface surface;
    // Negative until set.
    private float brightness = -1;
    /**
     * True from onPrepared until the next play, reset or release. It guards every call that needs
     * a prepared player.
     */
    private boolean prepared;
    private boolean startWhenPrepared;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Opens entity from its start: with start 1 it plays once prepared, with 0 it stays paused.
     */
    public void play(ImageEntity entity, int start) {
        errorState = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        } else {
            // reset puts the reused player back in its idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        // Cleared before the new source, so the getters stop reporting the previous item's size or
        // position.
        prepared = false;
        currentEntity = entity;
        startWhenPrepared = start == 1;
        try {
            // An item in the trash (non-zero delete time) is read from the file that getTrashPath
            // gives.
            mediaPlayer.setDataSource(entity.getDeleteTime() != 0 ? ImageNavigator.getTrashPath(entity.getPath()) : entity.getPath());
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            // The player stays idle with prepared false. The failure is reported with type 2,
            // where onError uses 1.
            callback.onPlayError(new PlayerError(2, 0));
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    /**
     * Plays the current item on, or as soon as it is prepared.
     */
    public void resume() {
        if (prepared) {
            start();
        } else {
            // Not prepared yet: onPrepared will start it.
            startWhenPrepared = true;
        }
    }

    /**
     * Pauses, keeping the item and its position.
     */
    public void stop() {
        startWhenPrepared = false;
        // Only a running player is paused, so the callback hears false only on a real change.
        if (isPlaying()) {
            mediaPlayer.pause();
            callback.onPlayingChanged(false);
        }
    }

    /**
     * Stops and forgets the current item; release also frees the platform player. Then runs done.
     */
    public void reset(boolean release, Runnable done) {
        // Stopping first clears startWhenPrepared and reports a running item as paused before the
        // player goes.
        stop();
        if (release) {
            release();
        } else if (mediaPlayer != null) {
            // Unlike release, this keeps the platform player for the next play.
            mediaPlayer.reset();
            prepared = false;
            currentEntity = null;
        }
        done.run();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        currentEntity = null;
        // Sent even when no player existed; for example, two releases send false twice.
        callback.onStatusEvent(new StatusEvent(false));
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getPosition() {
        // 0 from play until onPrepared runs, for example right after play(entity, 1).
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean hasEntity() {
        return currentEntity != null;
    }

    public ImageEntity getCurrentEntity() {
        return currentEntity;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    private void start() {
        mediaPlayer.start();
        callback.onPlayingChanged(true);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Reported before starting, so listeners see the item prepared before it plays.
        callback.onStatusEvent(new StatusEvent(true));
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playing turns false before the finish is reported.
        callback.onPlayingChanged(false);
        callback.onPlayFinished();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A non-zero extra is used over what: what 1 with extra 5 gives PlayerError(1, 5), while
        // what 100 with extra 0 gives code 100. Returning true marks the error as handled, so
        // MediaPlayer does not call onCompletion after it.
        callback.onPlayError(new PlayerError(1, extra != 0 ? extra : what));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start and end become a boolean, and every other info code goes out unchanged.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback.onBufferingChanged(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
        } else {
            callback.onMessageEvent(new MessageEvent(what, extra));
        }
        return true;
    }
}
