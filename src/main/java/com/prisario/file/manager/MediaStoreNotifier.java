package com.prisario.file.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.lb.library.AppSettings;

/**
 * Tells MediaStore about files the gallery wrote, moved or renamed: the scanner adds the new
 * file's row (apps may not write _data since Android 10), the old path's row is dropped.
 */
public class MediaStoreNotifier {
    private static final MediaStoreNotifier instance = new MediaStoreNotifier();

    public static MediaStoreNotifier getInstance() {
        return instance;
    }

    public void notifyFileAdded(String path) {
        Context context = AppSettings.getInstance().getContext();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public void notifyFileMoved(String oldPath, String newPath) {
        Context context = AppSettings.getInstance().getContext();
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{oldPath});
        notifyFileAdded(newPath);
    }
}
