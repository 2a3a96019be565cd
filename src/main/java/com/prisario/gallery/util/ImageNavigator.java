package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.concurrent.TaskExecutor;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import photo.beauty.sticker.ar.camera.R;

/**
 * Actions on gallery items: share through a chooser, delete files with their records after a
 * confirmation.
 */
public class ImageNavigator {

    /**
     * Called on the main thread once an action finishes; false when no item succeeded.
     */
    public interface OnCompleteListener {
        void onComplete(boolean success);
    }

    public static void share(Activity activity, ImageEntity image) {
        // A null image is ignored and no chooser opens.
        if (image != null) {
            send(activity, image.getPath(), image.isVideo() ? "video/*" : "image/*");
        }
    }

    public static void shareFile(Activity activity, String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        send(activity, path, type != null ? type : "image/*");
    }

    private static void send(Activity activity, String path, String type) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authorities), new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_action)));
    }

    /**
     * Asks with DeleteInfoDialog; on confirm deletes the files permanently (GalleryConfig.mode 0
     * has no trash, so the dialog always words it as a permanent delete). Cancel calls nothing.
     */
    public static void deleteImages(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        new DeleteInfoDialog(activity, images, v -> delete(activity, images, listener)).show();
    }

    /**
     * Deletes each image's file off the main thread, then drops the deleted ones from the gallery
     * database and from MediaStore.
     */
    private static void delete(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            List<ImageEntity> deleted = new ArrayList<>();
            for (ImageEntity image : images) {
                if (new File(image.getPath()).delete()) {
                    deleted.add(image);
                    activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.DATA + "=?", new String[]{image.getPath()});
                }
            }
            ImageDbManager.getInstance().deleteImages(deleted);
            final boolean success = !deleted.isEmpty();
            UiHandler.get().post(() -> {
                if (success) {
                    ToastUtil.show(activity, R.string.delete_success);
                    EventBus.getInstance().post(DataChangeEvent.create(8));
                } else {
                    ToastUtil.show(activity, R.string.delete_failed);
                }
                if (listener != null) {
                    listener.onComplete(success);
                }
            });
        });
    }
}
