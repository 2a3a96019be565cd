package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import appconfig.AppConfigHolder;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.video.play.PlayerPreferences;
import com.prisario.camera.gallery.module.video.play.VideoLayoutHelper;
import com.prisario.camera.gallery.module.video.play.VolumeManager;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Plays a video, or the videos of a list from a chosen one, full screen with the platform's controls
 * (play, pause, seek; next and previous wrap around the list), with the player's saved brightness
 * and orientation (0 sensor, 1 portrait, 2 landscape). Its bar switches the display mode (as
 * VideoLayoutHelper sizes it), the orientation and mute, and sets the volume and brightness.
 */
public class OldVideoPlayActivity extends BaseActivity {
    private static final String KEY_LIST = "video_list";
    private static final String KEY_INDEX = "video_index";

    private VideoView mVideoView;
    private List<ImageEntity> mPlayList;
    private int mIndex;
    private View mControls;
    private TextView mDisplayModeView;
    private SeekBar mVolumeBar;
    private int mDisplayType;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mMuted;

    public static void openVideo(Activity activity, ImageEntity entity) {
        start(activity, new ArrayList<>(Collections.singletonList(entity)), 0);
    }

    /**
     * Plays the videos of list (its photos are skipped), starting with current.
     */
    public static void openVideos(Activity activity, List<ImageEntity> list, ImageEntity current) {
        ArrayList<ImageEntity> videos = new ArrayList<>();
        for (ImageEntity entity : list) {
            if (entity.isVideo()) {
                videos.add(entity);
            }
        }
        start(activity, videos, Math.max(0, videos.indexOf(current)));
    }

    private static void start(Activity activity, ArrayList<ImageEntity> videos, int index) {
        Intent intent = new Intent(activity, OldVideoPlayActivity.class);
        intent.putParcelableArrayListExtra(KEY_LIST, videos);
        intent.putExtra(KEY_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mPlayList = getIntent().getParcelableArrayListExtra(KEY_LIST);
        mIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        VideoLayoutHelper.setOrientationMode(this);
        setBrightness(PlayerPreferences.getInstance().getBrightness());
        VideoLayoutHelper.setFullscreenMode(this, true);

        mVideoView = findViewById(R.id.video_play_view);
        mControls = findViewById(R.id.video_controls);
        MediaController controller = new MediaController(this);
        controller.setPrevNextListeners(v -> play(mIndex + 1), v -> play(mIndex - 1));
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(mp -> {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            updateVideoLayout();
        });

        String[] modes = getResources().getStringArray(R.array.video_display_modes);
        mDisplayModeView = findViewById(R.id.video_display_mode);
        mDisplayModeView.setText(modes[mDisplayType]);
        mDisplayModeView.setOnClickListener(v -> {
            mDisplayType = (mDisplayType + 1) % modes.length;
            mDisplayModeView.setText(modes[mDisplayType]);
            updateVideoLayout();
        });

        ImageView rotateView = findViewById(R.id.video_rotate);
        VideoLayoutHelper.updateRotateIcon(rotateView);
        rotateView.setOnClickListener(v -> {
            PlayerPreferences.getInstance().setOrientation((PlayerPreferences.getInstance().getOrientation() + 1) % 3);
            VideoLayoutHelper.updateRotateIcon(rotateView);
            VideoLayoutHelper.setOrientationMode(this);
        });

        TextView muteView = findViewById(R.id.video_mute);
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
                if (fromUser) {
                    VolumeManager.getInstance().setVolume(progress);
                }
            }
        });

        SeekBar brightnessBar = findViewById(R.id.video_brightness);
        brightnessBar.setProgress((int) (PlayerPreferences.getInstance().getBrightness() * brightnessBar.getMax()));
        brightnessBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = (float) progress / seekBar.getMax();
                    PlayerPreferences.getInstance().setBrightness(value);
                    setBrightness(value);
                }
            }
        });
        play(mIndex);
    }

    private void setBrightness(float value) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = value;
        getWindow().setAttributes(params);
    }

    private void updateVideoLayout() {
        // Until the video is prepared its size is unknown and the view keeps its own size.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            VideoLayoutHelper.updateVideoLayout(this, mVideoView, mControls, mDisplayType, 1f);
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * VideoLayoutHelper sizes the controls like the video in the app's night mode.
     */
    public boolean getNightMode() {
        return AppConfigHolder.getInstance().getConfig().isNightMode();
    }

    private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Plays the list's video at index, wrapping around at both ends.
     */
    private void play(int index) {
        mIndex = (index + mPlayList.size()) % mPlayList.size();
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoView.setVideoPath(mPlayList.get(mIndex).getPath());
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }
}
