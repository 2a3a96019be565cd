/*
 * Takes the picked photos and launches the editor chosen by the function type. Single-image
 * targets use only the first photo's path. Multi-image targets get every path, in selection order,
 * through paths(). A function type not matched by any branch launches nothing.
 */
package com.prisario.camera.utils;

import android.app.Activity;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's photo selection result: opens the editor that the function type names.
 * 0 opens the single-photo editor, 10 the beautify screen, 1 the collage, 2 freestyle, 3 the
 * stitch editor and 4 multi-fit.
 */
public class PhotoSelectImp extends PhotoSelectCallback {

    @Override
    public void onPhotoSelected(Activity activity, List<Photo> photos, PhotoSelectParams params) {
        // The list must hold at least one photo; an empty list throws here, before any branch
        // runs.
        String path = photos.get(0).getData();
        if (params.getFunctionType() == 0) {
            ActivityLauncher.openEditor(activity, 3, new EditorParams().setSource(path));
        } else if (params.getFunctionType() == 10) {
            // The beautify screen gets the gallery's image record looked up by path, not the path
            // itself.
            FUEditActivity.start(activity, ImageDbManager.getInstance().getImageByPath(path));
        } else if (params.getFunctionType() == 1) {
            ActivityLauncher.openCollage(activity, 0, new CollageParams().setPaths(paths(photos)));
        } else if (params.getFunctionType() == 3) {
            StitchActivity.openActivity(activity, paths(photos));
        } else if (params.getFunctionType() == 2) {
            ActivityLauncher.openFreestyle(activity, 0, new FreestyleParams().setPaths(paths(photos)));
        } else if (params.getFunctionType() == 4) {
            // Multi-fit receives its own ArrayList copy of the paths.
            MultiFitActivity.openActivity(activity, new ArrayList<>(paths(photos)));
        }
    }

    /**
     * Builds one path per photo, in the order of the list.
     */
    private static List<String> paths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getData());
        }
        return paths;
    }
}
