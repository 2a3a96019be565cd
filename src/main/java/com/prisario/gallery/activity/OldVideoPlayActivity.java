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

import photo.beauty.sticker.ar.camera.R;

/**
 * Plays one video full screen with the platform's controls, with the player's saved brightness
 * and orientation (0 sensor, 1 portrait, 2 landscape).
 */
public class OldVideoPlayActivity extends BaseActivity {
    private static final String KEY_ENTITY = "video_entity";

    private VideoView mVideoView;

    public static void openVideo(Activity activity, ImageEntity entity) {
        Intent intent = new Intent(activity, OldVideoPlayActivity.class);
        intent.putExtra(KEY_ENTITY, entity);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ImageEntity entity = getIntent().getParcelableExtra(KEY_ENTITY);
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
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(entity.getPath());
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }
}
