package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.video.play.PlayerPreferences;
import com.prisario.camera.gallery.module.video.play.SystemUiHelper;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Plays a video, or the videos of a list from a chosen one, full screen with the platform's controls
 * (play, pause, seek; next and previous wrap around the list), with the player's saved brightness
 * and orientation (0 sensor, 1 portrait, 2 landscape).
 */
public class OldVideoPlayActivity extends BaseActivity {
    private static final String KEY_LIST = "video_list";
    private static final String KEY_INDEX = "video_index";

    private VideoView mVideoView;
    private List<ImageEntity> mPlayList;
    private int mIndex;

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
        int orientation = PlayerPreferences.getInstance().getOrientation();
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = PlayerPreferences.getInstance().getBrightness();
        getWindow().setAttributes(params);
        SystemUiHelper.setFullscreen(this, true);

        mVideoView = findViewById(R.id.video_play_view);
        MediaController controller = new MediaController(this);
        controller.setPrevNextListeners(v -> play(mIndex + 1), v -> play(mIndex - 1));
        mVideoView.setMediaController(controller);
        play(mIndex);
    }

    /**
     * Plays the list's video at index, wrapping around at both ends.
     */
    private void play(int index) {
        mIndex = (index + mPlayList.size()) % mPlayList.size();
        mVideoView.setVideoPath(mPlayList.get(mIndex).getPath());
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }
}
