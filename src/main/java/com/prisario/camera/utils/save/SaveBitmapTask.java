package com.prisario.camera.utils.save;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import g6.MediaWriter;

/**
 * Saves the editor's picture as a new JPEG in the album folder, with its MediaStore and gallery
 * rows (MediaWriter), and tells the callback the file's uri and path (null, null on failure).
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, ImageEntity> {

    private final Bitmap bitmap;
    private final SaveBitmapCallback callback;

    public SaveBitmapTask(Application application, Bitmap bitmap, SaveBitmapCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected ImageEntity doInBackground(Void... voids) {
        return MediaWriter.writeJpeg(bitmap, true);
    }

    @Override
    protected void onPostExecute(ImageEntity entity) {
        if (entity == null) {
            callback.onSaved(null, null);
        } else {
            callback.onSaved(Uri.fromFile(new File(entity.getPath())), entity.getPath());
        }
    }

    public interface SaveBitmapCallback {
        void onSaved(Uri uri, String filePath);
    }
}
