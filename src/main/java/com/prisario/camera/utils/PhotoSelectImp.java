package com.prisario.camera.utils;

import android.app.Activity;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

/**
 * The home screen's photo selection result: opens the editor that the function type names.
 * 0 opens the single-photo editor and 10 the beautify screen. Collage (1), freestyle (2), stitch
 * (3) and multi-fit (4) have no screen in this build yet, so nothing opens for them.
 */
public class PhotoSelectImp extends PhotoSelectCallback {

    @Override
    public void onPhotoSelected(Activity activity, List<Photo> photos, PhotoSelectParams params) {
        String path = photos.get(0).getData();
        if (params.getFunctionType() == 0) {
            ActivityLauncher.openEditor(activity, 3, new EditorParams().setSource(path));
        } else if (params.getFunctionType() == 10) {
            FUEditActivity.start(activity, ImageDbManager.getInstance().getImageByPath(path));
        }
    }
}
