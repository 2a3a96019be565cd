package com.prisario.gallery.activity;

import android.app.Activity;

import com.prisario.camera.gallery.module.video.play.VideoPlayManager;
import com.prisario.gallery.entity.ImageEntity;

import java.util.Collections;

/**
 * The save screen's way to the player: plays one video as a one-item play list on VideoPlayActivity.
 */
public class OldVideoPlayActivity {

    public static void openVideo(Activity activity, ImageEntity entity) {
        VideoPlayManager.getInstance().setPlayList(Collections.singletonList(entity), entity, 0);
        VideoPlayActivity.open(activity, true);
    }
}
