package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Intent;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.photoeditor.manager.params.ShareParams;

/**
 * "Home" from the share screen returns to the camera screen: the one in the back stack comes to the
 * front and the screens above it close.
 */
public class GoCameraHomeDelegate implements ShareParams.HomeDelegate {

    @Override
    public void goHome(Activity activity) {
        Intent intent = new Intent(activity, ActivityFuCamera.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
