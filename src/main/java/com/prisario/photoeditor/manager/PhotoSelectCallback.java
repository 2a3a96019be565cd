package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.Serializable;
import java.util.List;

/**
 * Receives the pictures chosen in the photo selection. By default the first one goes back to the
 * screen that opened the selection, as the result extra "key_selected_photo".
 */
public class PhotoSelectCallback implements Serializable {

    public void onPhotoSelected(Activity activity, List<Photo> photos, PhotoSelectParams params) {
        Intent intent = new Intent();
        intent.putExtra("key_selected_photo", photos.get(0));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
