package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.lb.library.AppSettings;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.concurrent.TaskExecutor;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.EventBus;
import photo.beauty.sticker.ar.camera.R;

/**
 * Actions on gallery items: share, edit, rotate, set as, print, open with; delete after a
 * confirmation, to the trash or for good; restore from the trash or delete from it for good.
 * The trash keeps a file in the app's "trash" folder (getTrashPath) while its gallery row keeps
 * the original path with a delete time, so a media scan keeps the row out of the albums.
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
        send(activity, Collections.singletonList(path), type);
    }

    /**
     * Offers the files to other apps: one as a single stream, several as a list of streams.
     */
    public static void send(Activity activity, List<String> paths, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authorities), new File(path)));
        }
        Intent shareIntent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType(type);
        if (uris.size() == 1) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_action)));
    }

    /**
     * Same as delete: the camera's edit screen calls it by this name.
     */
    public static void deleteImages(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        delete(activity, images, listener);
    }

    /**
     * Asks with DeleteInfoDialog; on confirm the items go for good when the dialog says so (see
     * DeleteInfoDialog.isDelete) or when the storage has 50,000,000 bytes or less free, else to
     * the trash. Cancel calls nothing.
     */
    public static void delete(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        final DeleteInfoDialog[] dialog = new DeleteInfoDialog[1];
        dialog[0] = new DeleteInfoDialog(activity, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog[0].isDelete(images) || CameraUtils.getAvailableStorageSize() <= 50000000) {
                    deleteFiles(activity, images, listener);
                } else {
                    moveToTrash(activity, images, listener);
                }
            }
        });
        dialog[0].show();
    }

    /**
     * Deletes each image's file off the main thread, then drops the deleted ones from the gallery
     * database and from MediaStore.
     */
    private static void deleteFiles(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            List<ImageEntity> deleted = new ArrayList<>();
            for (ImageEntity image : images) {
                if (new File(image.getPath()).delete()) {
                    deleted.add(image);
                    removeFromMediaStore(activity, image);
                }
            }
            ImageDbManager.getInstance().deleteImages(deleted);
            postResult(activity, !deleted.isEmpty(), R.string.delete_success, R.string.delete_failed, 8, listener);
        });
    }

    private static void removeFromMediaStore(Activity activity, ImageEntity image) {
        activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{image.getPath()});
    }

    /**
     * On the main thread: the toast, the change event (success only) and the listener.
     */
    private static void postResult(final Activity activity, final boolean success, final int successText, final int failedText,
                                   final int eventType, final OnCompleteListener listener) {
        UiHandler.get().post(() -> {
            if (success) {
                ToastUtil.show(activity, successText);
                EventBus.getInstance().post(DataChangeEvent.create(eventType));
            } else {
                ToastUtil.show(activity, failedText);
            }
            if (listener != null) {
                listener.onComplete(success);
            }
        });
    }

    /**
     * Where the trash keeps the file of the item at path: the app's own "trash" folder, which no
     * media scan lists, the name led by the original path's hash so equal names do not clash.
     */
    public static String getTrashPath(String path) {
        File dir = AppSettings.getInstance().getContext().getExternalFilesDir("trash");
        return new File(dir, Integer.toHexString(path.hashCode()) + "_" + new File(path).getName()).getAbsolutePath();
    }

    private static boolean moveFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        return !target.exists() && new File(from).renameTo(target);
    }

    /**
     * Moves the files into the trash folder; their rows get the delete time and leave MediaStore.
     * The albums lose them as for a delete (event 8).
     */
    private static void moveToTrash(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        TaskExecutor.getInstance().execute(() -> {
            List<ImageEntity> moved = new ArrayList<>();
            for (ImageEntity image : images) {
                if (moveFile(image.getPath(), getTrashPath(image.getPath()))) {
                    moved.add(image);
                    removeFromMediaStore(activity, image);
                }
            }
            long now = System.currentTimeMillis();
            ImageDbManager.getInstance().setDeleteTime(moved, now);
            for (ImageEntity image : moved) {
                image.setDeleteTime(now);
            }
            postResult(activity, !moved.isEmpty(), R.string.delete_success, R.string.delete_failed, 8, listener);
        });
    }

    /**
     * With 50,000,000 bytes or less free nothing is restored; else after a confirmation the files
     * go back to their paths, their rows leave the trash and MediaStore scans them again (event 10).
     */
    public static void restore(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        if (CameraUtils.getAvailableStorageSize() <= 50000000) {
            ToastUtil.show(activity, R.string.space_is_running_out_of);
            return;
        }
        new ConfirmDialog(activity, activity.getString(R.string.restore_confirm), v -> TaskExecutor.getInstance().execute(() -> {
            List<ImageEntity> restored = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (ImageEntity image : images) {
                if (moveFile(getTrashPath(image.getPath()), image.getPath())) {
                    restored.add(image);
                    paths.add(image.getPath());
                }
            }
            ImageDbManager.getInstance().setDeleteTime(restored, 0);
            for (ImageEntity image : restored) {
                image.setDeleteTime(0);
            }
            if (!paths.isEmpty()) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(), paths.toArray(new String[0]), null, null);
            }
            postResult(activity, !restored.isEmpty(), R.string.restore_success, R.string.restore_failed, 10, listener);
        })).show();
    }

    /**
     * After a confirmation deletes the trashed files and their rows for good (event 8).
     */
    public static void permanentlyDelete(final Activity activity, final List<ImageEntity> images, final OnCompleteListener listener) {
        new ConfirmDialog(activity, activity.getString(R.string.permanently_delete_confirm), v -> TaskExecutor.getInstance().execute(() -> {
            List<ImageEntity> deleted = new ArrayList<>();
            for (ImageEntity image : images) {
                if (new File(getTrashPath(image.getPath())).delete()) {
                    deleted.add(image);
                }
            }
            ImageDbManager.getInstance().deleteImages(deleted);
            postResult(activity, !deleted.isEmpty(), R.string.delete_success, R.string.delete_failed, 8, listener);
        })).show();
    }

    /**
     * Opens the editor on the picture (request 3).
     */
    public static void edit(Activity activity, ImageEntity image) {
        ActivityLauncher.openEditor(activity, 3, new EditorParams().setSource(image.getPath()));
    }

    /**
     * Turns the picture by angle (90, 180, 270) on top of its rotation; a quarter turn swaps its
     * width and height. The row is written off the main thread; event 3 redraws the previews.
     */
    public static void rotate(final ImageEntity image, int angle) {
        image.setRotation((image.getRotation() + angle) % 360);
        if (angle != 180) {
            int width = image.getWidth();
            image.setWidth(image.getHeight());
            image.setHeight(width);
        }
        TaskExecutor.getInstance().execute(() -> ImageDbManager.getInstance().updateRotation(image));
        EventBus.getInstance().post(DataChangeEvent.create(3));
    }

    private static Uri getUri(Activity activity, String path) {
        return FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authorities), new File(path));
    }

    /**
     * Offers the picture to the apps that take one as wallpaper, contact photo ... (request 7).
     */
    public static void setAs(Activity activity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.setDataAndType(getUri(activity, image.getPath()), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_up_photos)), 7);
    }

    /**
     * Prints the picture fitted to the page; the file is decoded off the main thread.
     */
    public static void print(final Activity activity, final ImageEntity image) {
        TaskExecutor.getInstance().execute(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            if (bitmap == null) {
                return;
            }
            UiHandler.get().post(() -> {
                PrintHelper printHelper = new PrintHelper(activity);
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap(new File(image.getPath()).getName(), bitmap);
            });
        });
    }

    /**
     * Lets the user pick an app that views the item.
     */
    public static void openWith(Activity activity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(activity, image.getPath()), image.isVideo() ? "video/*" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_with)));
    }
}
