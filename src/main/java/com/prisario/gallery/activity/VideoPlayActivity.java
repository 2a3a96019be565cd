/*
 * Shows VideoPlayManager's current item on a TextureView and lets the platform MediaController
 * drive it through the MediaPlayerControl methods, each of which forwards to the manager. On
 * creation it applies the saved orientation and brightness, enters fullscreen and, if asked,
 * starts the current item. A brightness event sets the window brightness, and a status event
 * resizes the video view. Leaving the foreground stops playback, and finishing resets the player.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import appconfig.AppConfigHolder;

import bus.Subscribe;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.video.play.PlayerPreferences;
import com.prisario.camera.gallery.module.video.play.VideoLayoutHelper;
import com.prisario.camera.gallery.module.video.play.VideoPlayManager;
import com.prisario.camera.gallery.module.video.play.VideoSurfaceListener;
import com.prisario.camera.gallery.module.video.play.VolumeManager;
import com.prisario.camera.gallery.module.video.play.event.BrightnessChangedEvent;
import com.prisario.camera.gallery.module.video.play.event.StatusEvent;

import photo.beauty.sticker.ar.camera.R;

/**
 * Plays VideoPlayManager's play list full screen with the platform's controls (play, pause, seek;
 * next and previous wrap around the list), with the player's saved brightness and orientation
 * (0 sensor, 1 portrait, 2 landscape). Its bar switches the display mode (as VideoLayoutHelper
 * sizes it), the orientation and mute, and sets the volume and brightness.
 */
public class VideoPlayActivity extends BaseActivity implements MediaController.MediaPlayerControl {
    private static final String KEY_PLAY = "play";

    private TextureView mVideoView;
    private View mControls;
    private TextView mDisplayModeView;
    private SeekBar mVolumeBar;
    /**
     * Index into the video_display_modes array, starting at 0 each time the screen is created;
     * VideoLayoutHelper takes it as the display type.
     */
    private int mDisplayType;
    /**
     * Mute state held by this screen; it starts false for each new screen.
     */
    private boolean mMuted;

    /**
     * Opens the player on VideoPlayManager's current item; with play that item starts.
     */
    public static void open(Activity activity, boolean play) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(KEY_PLAY, play);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        VideoPlayManager manager = VideoPlayManager.getInstance();
        VideoLayoutHelper.setOrientationMode(this);
        // Brightness is copied from the saved preferences into the manager first, and the window
        // then takes the manager's value.
        manager.setBrightness(PlayerPreferences.getInstance().getBrightness());
        setBrightness(manager.getBrightness());
        VideoLayoutHelper.setFullscreenMode(this, true);

        mVideoView = findViewById(R.id.video_play_view);
        mVideoView.setSurfaceTextureListener(new VideoSurfaceListener());
        mControls = findViewById(R.id.video_controls);
        MediaController controller = new MediaController(this);
        controller.setMediaPlayer(this);
        controller.setAnchorView(mControls);
        // MediaController's first listener is for next and the second for previous.
        controller.setPrevNextListeners(v -> manager.playNext(), v -> manager.playPrevious());
        mControls.setOnClickListener(v -> {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        });

        String[] modes = getResources().getStringArray(R.array.video_display_modes);
        mDisplayModeView = findViewById(R.id.video_display_mode);
        mDisplayModeView.setText(modes[mDisplayType]);
        mDisplayModeView.setOnClickListener(v -> {
            // Taps cycle through the modes and wrap around: with three modes the index goes 0, 1,
            // 2, 0.
            mDisplayType = (mDisplayType + 1) % modes.length;
            mDisplayModeView.setText(modes[mDisplayType]);
            updateVideoLayout();
        });

        ImageView rotateView = findViewById(R.id.video_rotate);
        VideoLayoutHelper.updateRotateIcon(rotateView);
        rotateView.setOnClickListener(v -> {
            // The saved orientation cycles 0, 1, 2, 0 and is applied at once, together with its
            // icon.
            PlayerPreferences.getInstance().setOrientation((PlayerPreferences.getInstance().getOrientation() + 1) % 3);
            VideoLayoutHelper.updateRotateIcon(rotateView);
            VideoLayoutHelper.setOrientationMode(this);
        });

        TextView muteView = findViewById(R.id.video_mute);
        // This listener reads mVolumeBar, which is assigned below; taps only arrive after bindView
        // returns. After muting or unmuting, the bar is refreshed from VolumeManager's reported
        // volume.
        muteView.setOnClickListener(v -> {
            mMuted = !mMuted;
            VolumeManager.getInstance().setMuted(mMuted);
            muteView.setText(mMuted ? R.string.video_unmute : R.string.video_mute);
            mVolumeBar.setProgress(VolumeManager.getInstance().getVolume());
        });

        mVolumeBar = findViewById(R.id.video_volume);
        mVolumeBar.setMax(VolumeManager.getInstance().getMaxVolume());
        mVolumeBar.setProgress(VolumeManager.getInstance().getVolume());
        mVolumeBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume, so the setProgress calls above and in the
                // mute listener do not feed back.
                if (fromUser) {
                    VolumeManager.getInstance().setVolume(progress);
                }
            }
        });

        SeekBar brightnessBar = findViewById(R.id.video_brightness);
        // Brightness is a fraction scaled to the bar: 0.5 with a maximum of 100 shows 50, and
        // dragging to 30 stores 0.3 in both the preferences and the manager.
        brightnessBar.setProgress((int) (manager.getBrightness() * brightnessBar.getMax()));
        brightnessBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Float division is needed, since integer division would give only 0 or 1.
                    float value = (float) progress / seekBar.getMax();
                    PlayerPreferences.getInstance().setBrightness(value);
                    manager.setBrightness(value);
                }
            }
        });
        if (getIntent().getBooleanExtra(KEY_PLAY, false)) {
            manager.playCurrent();
        }
    }

    /**
     * screenBrightness overrides the system brightness for this window only.
     */
    private void setBrightness(float value) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = value;
        getWindow().setAttributes(params);
    }

    @Subscribe
    public void onBrightnessChanged(BrightnessChangedEvent event) {
        setBrightness(event.getBrightness());
    }

    /**
     * A prepared item has its size: the view is sized for it (an unknown size fills the screen).
     */
    @Subscribe
    public void onStatusEvent(StatusEvent event) {
        updateVideoLayout();
    }

    private void updateVideoLayout() {
        VideoLayoutHelper.updateVideoLayout(this, mVideoView, mControls, mDisplayType, 1f);
    }

    /**
     * VideoLayoutHelper sizes the controls like the video in the app's night mode.
     */
    public boolean getNightMode() {
        return AppConfigHolder.getInstance().getConfig().isNightMode();
    }

    /**
     * Leaves the touch callbacks empty so the two bars only need to override onProgressChanged.
     */
    private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void start() {
        VideoPlayManager.getInstance().playCurrent();
    }

    @Override
    public void pause() {
        // The controller's pause stops playback through the manager, while start calls
        // playCurrent.
        VideoPlayManager.getInstance().stopPlayback();
    }

    @Override
    public int getDuration() {
        // The current item's duration is cast from long to int for the controller.
        return (int) VideoPlayManager.getInstance().getCurrentImage().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return VideoPlayManager.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        VideoPlayManager.getInstance().seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return VideoPlayManager.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reporting 100 keeps the controller's progress bar from showing an unbuffered part.
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, not only when it closes.
        VideoPlayManager.getInstance().stopPlayback();
    }

    @Override
    protected void onDestroy() {
        // Nothing plays on, or holds the file, once the player is closed.
        if (isFinishing()) {
            // The reset runs only when finishing, so a recreation such as after a configuration
            // change does not reset the player.
            VideoPlayManager.getInstance().resetPlayer();
        }
        super.onDestroy();
    }
}
