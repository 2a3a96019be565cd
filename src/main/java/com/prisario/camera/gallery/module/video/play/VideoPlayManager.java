/*
 * Keeps one app-wide play list and current index, and drives a PlayerController that reports back
 * to this class as its callback. The callback methods re-post the player's events to the EventBus
 * for screens to observe. Commands such as play, pause, next and previous move the index and hand
 * the current entity to the controller. Each list or index change is announced with
 * PlayListChangedEvent, and a floating window controller is created on first show and then kept.
 */
package com.prisario.camera.gallery.module.video.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import bus.EventBus;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.video.play.player.PlayerCallback;
import com.prisario.camera.gallery.module.video.play.player.PlayerController;
import com.prisario.camera.gallery.module.video.play.player.PlayerError;
import com.prisario.camera.gallery.module.video.play.player.PlayerState;
import com.prisario.camera.gallery.module.video.play.player.PlayerStates;
import com.prisario.camera.gallery.module.video.play.event.BrightnessChangedEvent;
import com.prisario.camera.gallery.module.video.play.event.BufferingEvent;
import com.prisario.camera.gallery.module.video.play.event.MessageEvent;
import com.prisario.camera.gallery.module.video.play.event.PlayListChangedEvent;
import com.prisario.camera.gallery.module.video.play.event.PlayerStateEvent;
import com.prisario.camera.gallery.module.video.play.event.PlayingEvent;
import com.prisario.camera.gallery.module.video.play.event.StatusEvent;
import com.prisario.camera.gallery.module.video.play.floating.FloatingWindowController;
import com.lb.library.AppSettings;
import com.lb.library.FileUtil;
import com.lb.library.MainThreadHandler;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class VideoPlayManager implements PlayerCallback {
    private static VideoPlayManager instance;
    private final Context context;
    private final PlayerController playerController;
    private final List<ImageEntity> playList;
    private int currentIndex;
    private FloatingWindowController floatingController;
    /**
     * setPlayList posts this to the main thread and stopPlayback removes it, so stopping before it
     * runs cancels the pending start.
     */
    private final Runnable playCurrentTask = new Runnable() {

        @Override
        public void run() {
            playCurrent();
        }
    };

    private VideoPlayManager() {
        playList = new ArrayList<ImageEntity>();
        playerController = new PlayerController();
        // Registering this as the callback routes the player's errors, state changes and
        // completion through this class.
        playerController.setCallback(this);
        context = AppSettings.getInstance().getContext();
    }

    public static VideoPlayManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayManager.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the play list; current becomes its current item (the first when it is not in the
     * list). With play 1 the item starts at once, as no screen will start it.
     */
    public void setPlayList(List<ImageEntity> list, ImageEntity current, int play) {
        playList.clear();
        playList.addAll(list);
        // indexOf gives -1 for an entry not in the list, which becomes 0; with duplicates the
        // first match wins.
        currentIndex = Math.max(0, playList.indexOf(current));
        notifyPlayListChanged();
        if (play == 1) {
            MainThreadHandler.getInstance().post(playCurrentTask);
        }
    }

    /**
     * The player's state under the name the gallery reads: its mode tells whether a screen shows
     * the player.
     */
    public PlayerState getPlayerConfig() {
        return getPlayerState();
    }

    /**
     * The surface the video is drawn on (the player screen's or the floating window's view).
     */
    public void setSurface(Surface surface) {
        playerController.setSurface(surface);
    }

    public void setBrightness(float value) {
        playerController.setBrightness(value);
        EventBus.getInstance().post(BrightnessChangedEvent.of(value));
    }

    public void seekTo(int position) {
        playerController.seekTo(position);
    }

    @Override
    public void onPlayError(PlayerError playerError) {
        // With an empty list this is a placeholder entity with an empty path, so the toast is
        // built from an empty path.
        ImageEntity entity = getCurrentImage();
        ToastUtil.show(context, context.getString(R.string.invalid_file, FileUtil.getFileName(entity.getPath())));
        // For type 1 errors, codes -19 and -38 leave the player untouched
        if (playerError.getType() == 1) {
            if (playerError.getCode() == -19 || playerError.getCode() == -38) {
                return;
            }
            // Code Integer.MIN_VALUE sets the controller's errorState flag, which isErrorState
            // reads back. It and every other error not returned above then release the controller.
            if (playerError.getCode() == Integer.MIN_VALUE) {
                playerController.errorState = true;
            }
        }
        playerController.release();
    }

    public void setPlayerState(PlayerState playerState) {
        playerController.setPlayerState(playerState);
        EventBus.getInstance().post(PlayerStateEvent.of(playerState));
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        EventBus.getInstance().post(event);
    }

    @Override
    public void onStatusEvent(StatusEvent event) {
        EventBus.getInstance().post(event);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        EventBus.getInstance().post(PlayingEvent.of(isPlaying));
    }

    public ImageEntity getCurrentImage() {
        // playList is final and created in the constructor, so only the empty case applies here.
        // It returns a fresh entity with an empty path, which playCurrent rejects.
        if (playList == null || playList.size() == 0) {
            ImageEntity entity = new ImageEntity();
            entity.setPath("");
            return entity;
        }
        // An out-of-range index is reset in place, so later calls and next or previous continue
        // from 0.
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            currentIndex = 0;
        }
        return playList.get(currentIndex);
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        EventBus.getInstance().post(BufferingEvent.of(isBuffering));
    }

    public int getCurrentPosition() {
        return playerController.getPosition();
    }

    public void playCurrent() {
        ImageEntity entity = getCurrentImage();
        if (TextUtils.isEmpty(entity.getPath())) {
            ToastUtil.show(context, R.string.invalid_file);
            return;
        }
        // If the controller already holds an equal entity, playback resumes from its position; any
        // other entity is loaded and played anew.
        if (playerController.hasEntity() && entity.equals(playerController.getCurrentEntity())) {
            playerController.resume();
        } else {
            playerController.play(entity, 1);
        }
    }

    public void stopPlayback() {
        MainThreadHandler.getInstance().removeCallbacks(playCurrentTask);
        playerController.stop();
    }

    public void togglePlayPause() {
        // Pausing goes through stopPlayback, which also cancels a start still pending from
        // setPlayList.
        if (isPlaying()) {
            stopPlayback();
        } else {
            playCurrent();
        }
    }

    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    public void playPrevious() {
        // Wraps from 0 to the last item. With an empty list the index stays -1, and
        // getCurrentImage hands over the empty-path placeholder.
        --currentIndex;
        if (currentIndex < 0) {
            currentIndex = playList.size() - 1;
        }
        playerController.play(getCurrentImage(), 1);
        notifyPlayListChanged();
    }

    public void playNext() {
        // Wraps from the last item to 0; with 3 items, index 2 becomes 0.
        ++currentIndex;
        if (currentIndex >= playList.size()) {
            currentIndex = 0;
        }
        playerController.play(getCurrentImage(), 1);
        notifyPlayListChanged();
    }

    public void resetPlayer() {
        // Resets with false and an empty completion task, so no caller learns when the reset ends.
        playerController.reset(false, new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    public void notifyPlayListChanged() {
        EventBus.getInstance().post(new PlayListChangedEvent());
    }

    @Override
    public void onPlayFinished() {
        // At the end of a video the same item is loaded again with 0 as the second play argument
        // and sought to the start; the index does not advance.
        playerController.play(getCurrentImage(), 0);
        playerController.seekTo(0);
    }

    public boolean isErrorState() {
        return playerController.errorState;
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public PlayerState getPlayerState() {
        PlayerState playerState = playerController.getPlayerState();
        // Never returns null; a missing state becomes the PlayerStates default.
        return playerState == null ? PlayerStates.getDefault() : playerState;
    }

    public boolean isPrepared() {
        return playerController.isPrepared();
    }

    public float getBrightness() {
        float brightness = playerController.getBrightness();
        // A negative brightness from the controller is reported as full brightness, 1.
        return brightness < 0 ? 1 : brightness;
    }

    public int getVideoWidth() {
        return playerController.getVideoWidth();
    }

    public int getVideoHeight() {
        return playerController.getVideoHeight();
    }

    public void showFloatingWindow() {
        // Created on first show and reused afterwards; hiding before any show does nothing.
        if (floatingController == null) {
            floatingController = new FloatingWindowController();
        }
        floatingController.show();
    }

    public void hideFloatingWindow() {
        if (floatingController != null) {
            floatingController.hide();
        }
    }
}
