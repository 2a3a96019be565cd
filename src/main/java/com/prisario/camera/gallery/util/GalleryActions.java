/*
 * Static helpers that carry out gallery actions on media items and folders: rename, delete, hide
 * and restore, move and copy, favorite, rotate, and handing items to editors, pickers, share,
 * print and other apps. Each file action builds a list of FileTasks, wraps them in a FileOperation
 * and queues it on FileOperationManager. During the run, onTaskStart fills in the target path and
 * onTaskEnd updates GalleryDataManager or HiddenDataManager and notifies MediaStoreNotifier for
 * each success. When the whole operation ends, the caller's listener runs, a toast appears and a
 * GalleryMediaChangedEvent is dispatched. Record-only changes run on TaskExecutor instead.
 */
package com.prisario.camera.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.print.PrintHelper;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.appwall.model.picker.GiftPicker;
import com.prisario.base.ActivityHelper;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.activity.PictureSelectActivity;
import com.prisario.camera.gallery.activity.VideoCutActivity;
import com.prisario.camera.gallery.album.GroupManager;
import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.camera.gallery.dialog.AddToDialog;
import com.prisario.camera.gallery.dialog.ConfirmDialog;
import com.prisario.camera.gallery.dialog.DeleteInfoDialog;
import com.prisario.camera.gallery.entity.GroupEntity;
import com.prisario.camera.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.event.GalleryMediaChangedEvent;
import com.prisario.camera.gallery.module.hide.HiddenPathUtil;
import com.prisario.camera.gallery.module.hide.data.HiddenDataManager;
import com.prisario.camera.gallery.module.image.BitmapLoader;
import com.prisario.camera.gallery.module.media.GalleryDataManager;
import com.prisario.camera.gallery.module.media.MediaManager;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.event.EventDispatcher;
import com.prisario.file.manager.FileOperationManager;
import com.prisario.file.manager.MediaStoreNotifier;
import com.prisario.file.model.FileModel;
import com.prisario.file.model.OperationConfig;
import com.prisario.file.operation.CopyTask;
import com.prisario.file.operation.DeleteTask;
import com.prisario.file.operation.FileOperation;
import com.prisario.file.operation.FileTask;
import com.prisario.file.operation.MoveTask;
import com.prisario.file.operation.RelocateTask;
import com.prisario.file.operation.RenameTask;
import com.prisario.file.operation.listener.FileTaskListener;
import com.prisario.file.util.FilePathUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.FileUtil;
import com.lb.library.ToastUtil;
import com.lb.library.thread.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class GalleryActions {

    /**
     * Callback invoked once an action has finished, whether or not any item succeeded; callers use
     * it to refresh or close their screen.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Renames one file in its own folder, keeping its extension. It returns false only when the
     * name is already taken. True means the rename was queued, not that it finished; the result
     * shows up later as a toast and event.
     */
    public static boolean rename(final Context context, final ImageEntity image, String newName, final OnCompleteListener onCompleteListener) {
        String ext = FileUtil.getExtension(image.getPath(), true);
        String newPath = new File(image.getPath()).getParent() + File.separator + newName + ext;
        // The clash check uses the path built here, while the task's target comes from
        // FilePathUtil.getRenamedPath, so both must agree on the same naming for the check to stay
        // meaningful.
        if (new File(newPath).exists()) {
            ToastUtil.show(context, R.string.name_has_existed);
            return false;
        }
        List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        image.setTargetPath(FilePathUtil.getRenamedPath(image.getPath(), newName));
        tasks.add(new RenameTask(image));
        FileOperation task = new FileOperation(context, tasks).setConfig(new OperationConfig());
        task.setTaskListener(new FileTaskListener() {
            @Override
            public void onTaskStart(Context c, FileTask<? extends FileModel> t) {

            }

            @Override
            public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                if (success) {
                    // The old path is kept before the entity takes its new path, because
                    // updatePath needs the old path to find the existing record and the notifier
                    // needs both paths.
                    ImageEntity imageEntity = (ImageEntity) t.getEntity();
                    String oldPath = imageEntity.getPath();
                    imageEntity.setPath(imageEntity.getTargetPath());
                    GalleryDataManager.getInstance().updatePath(imageEntity, oldPath);
                    MediaStoreNotifier.getInstance().notifyFileRenamed(oldPath, imageEntity.getTargetPath());
                }
            }
        });
        task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
            @Override
            public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                // The caller's listener runs even when nothing succeeded, so it must not assume
                // the rename happened.
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (successTasks != null && successCount > 0) {
                    ToastUtil.showText(context, context.getString(R.string.toast_rename_success));
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(2));
                }
            }
        });
        FileOperationManager.getInstance().execute(task);
        return true;
    }


    /**
     * Renames a folder's record only; no file is touched here. The work runs on the background
     * executor and the method returns true right away, before the update is done. The event is
     * sent only if at least one row changed.
     */
    public static boolean rename(final GroupEntity folder, final String newName) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int updated = GalleryDataManager.getInstance().renameGroup(folder, newName);
                if (updated > 0) {
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(2));
                }
            }
        });
        return true;

    }


    /**
     * Moves items into the hidden store instead of deleting them outright. Items that are already
     * hidden need no file move, so they go to a background job that only updates records. The rest
     * each get a RelocateTask. With only hidden items, the method returns after scheduling that
     * job; with a mix, both run and only the file operation reports the result.
     */
    public static void moveToHidden(final Activity activity, final List<ImageEntity> images, final OnCompleteListener onCompleteListener) {
        List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        final List<ImageEntity> hiddenImages = new ArrayList<>();
        // Hidden images take the record-only branch below. The others get RelocateTasks.
        for (ImageEntity image : images) {
            if (image.isHidden()) {
                hiddenImages.add(image);
                continue;
            }
            tasks.add(new RelocateTask(image));
        }
        if (!hiddenImages.isEmpty()) {
            // Captured before the background job starts: true when every item was already hidden,
            // so the job must report completion itself because no file operation will follow.
            final boolean recordOnly = tasks.isEmpty();
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // This branch moves no files. It only updates the hidden records and, when no
                    // file work remains, reports the same success toast and event as the file path.
                    HiddenDataManager.getInstance().removeImages(hiddenImages, true);
                    // With file tasks still pending, the file operation's own completion listener
                    // reports the result, so this job stops here to avoid a second toast and
                    // callback.
                    if (!recordOnly) {
                        return;
                    }
                    if (onCompleteListener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCompleteListener.onComplete();
                            }
                        });
                    }
                    ToastUtil.show(activity, R.string.delete_success);
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(6));
                }
            });
            if (recordOnly) {
                return;
            }
        }
        // Reached only when at least one item needs a file relocation.
        FileOperation task = new FileOperation(activity, tasks).setConfig(new OperationConfig());
        task.setTaskListener(new FileTaskListener() {
            @Override
            public void onTaskStart(Context c, FileTask<? extends FileModel> t) {
                // The hidden target is computed when the task starts, from the path the item has
                // at that moment.
                ImageEntity image = (ImageEntity) t.getEntity();
                image.setTargetPath(HiddenPathUtil.getHiddenPath(image.getPath()));
            }

            @Override
            public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                if (success) {
                    ImageEntity image = (ImageEntity) t.getEntity();
                    String oldPath = image.getPath();
                    // The gallery record is removed while the entity still carries its old path.
                    // Only after that does the path switch to the hidden target.
                    GalleryDataManager.getInstance().deleteImage(image);
                    // The original path and hide time are stored with the hidden record;
                    // deleteExpired later measures the keep period from getHiddenTime.
                    image.setOriginalPath(oldPath);
                    image.setHiddenTime(System.currentTimeMillis());
                    image.setPath(image.getTargetPath());
                    HiddenDataManager.getInstance().addImage(image);
                    // The new hidden location is reported as added and the old one as removed, so
                    // the media store drops the visible copy.
                    MediaStoreNotifier.getInstance().notifyFileAdded(image.getTargetPath());
                    MediaStoreNotifier.getInstance().notifyFileRemoved(oldPath);
                }
            }
        });
        task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
            @Override
            public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (successTasks != null && successCount > 0) {
                    ToastUtil.show(activity, R.string.delete_success);
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(6));
                } else {
                    ToastUtil.show(activity, R.string.delete_failed);
                }
            }
        });
        FileOperationManager.getInstance().execute(task);
    }

    /**
     * Shows the delete confirmation dialog and, on confirm, deletes the items permanently without
     * the hidden-store path. If showing the dialog throws, the exception is caught and the dialog
     * is not shown.
     */
    public static void showDeleteDialog(Context context, final List<ImageEntity> images, final OnCompleteListener listener) {
        DeleteInfoDialog alertDialog = new DeleteInfoDialog(context, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImages(context, images, listener);
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {

        }
    }


    /**
     * Same confirmation as showDeleteDialog, but on confirm it picks between permanent deletion
     * and moving to the hidden store. It always returns true, as soon as the dialog has been
     * requested and before the user answers.
     */
    public static boolean showDeleteDialogWithSpaceCheck(final Activity context, final List<ImageEntity> images, final OnCompleteListener listener) {
        DeleteInfoDialog alertDialog = new DeleteInfoDialog(context, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files go to the hidden store only while a keep period is set and storage is sufficient
                if (GalleryConfig.keepDays == 0 || CameraUtils.getAvailableStorageSize() <= 50000000) {
                    deleteImages(context, images, listener);
                } else {
                    moveToHidden(context, images, listener);
                }
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * Deletes every given item with a DeleteTask. Each successful deletion is then removed from
     * whichever store held it.
     */
    private static void deleteImages(final Context context, List<ImageEntity> images, final OnCompleteListener listener) {
        final List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        FileOperation task = new FileOperation(context, tasks).setConfig(new OperationConfig());
        for (ImageEntity image : images) {
            tasks.add(new DeleteTask(image));
        }
        task.setTaskListener(new FileTaskListener() {
            @Override
            public void onTaskStart(Context c, FileTask<? extends FileModel> t) {

            }

            @Override
            public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                if (success) {
                    ImageEntity image = (ImageEntity) t.getEntity();
                    // Hidden or locked items are tracked by HiddenDataManager rather than the
                    // gallery data, so their records are removed there by path. Only visible items
                    // also notify the media store.
                    if (!image.isHidden() && !image.isLocked()) {
                        GalleryDataManager.getInstance().deleteImage(image);
                        MediaStoreNotifier.getInstance().notifyFileRemoved(image.getPath());
                    } else {
                        HiddenDataManager.getInstance().removeImage(image.getPath());
                    }
                }
            }
        });
        task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
            @Override
            public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                if (listener != null) {
                    listener.onComplete();
                }
                if (successTasks != null && successCount > 0) {
                    ToastUtil.show(context, R.string.delete_success);
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(8));
                } else {
                    ToastUtil.show(context, R.string.delete_failed);
                }
            }
        });
        FileOperationManager.getInstance().execute(task);
    }

    /**
     * Marks or unmarks items as favorites on the background executor and returns true at once. The
     * toast matches the requested state even if no row changed; the event is sent only when at
     * least one row was updated.
     */
    public static boolean setFavorite(final Context context, final List<ImageEntity> images, final boolean favorite) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int updated = GalleryDataManager.getInstance().setFavorite(images, favorite);
                ToastUtil.show(context, favorite ? R.string.collection_add : R.string.collection_remove);
                if (updated > 0) {
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(1));
                }
            }
        });
        return true;
    }


    /**
     * Opens the photo editor for one item after ActivityHelper.runAfterCheck lets the action
     * through. The item is passed as a file Uri, and the result comes back to the activity with
     * request code 3.
     */
    public static boolean openEditor(final BaseActivity activity, final ImageEntity image) {

        ActivityHelper.runAfterCheck(activity, false, new Runnable() {
            @Override
            public void run() {
                File file = new File(image.getPath());
                Intent intent = new Intent(activity, PhotoEditorActivity.class);
                intent.setData(Uri.fromFile(file));
                activity.startActivityForResult(intent, 3);
            }
        });
        return true;
    }

    /**
     * Opens the video cutter for one item after the same check; the result returns with request
     * code 4.
     */
    public static boolean openVideoCut(Activity activity, ImageEntity image) {
        ActivityHelper.runAfterCheck(activity, false, new Runnable() {
            @Override
            public void run() {
                VideoCutActivity.open(activity, image, 4);
            }
        });
        return true;
    }

    /**
     * Opens the picture picker, preselecting at most nine still images from the given items. The
     * result comes back with request code 2.
     */
    public static boolean selectPictures(final BaseActivity activity, final List<ImageEntity> selectImages) {

        ActivityHelper.runAfterCheck(activity, false, new Runnable() {
            @Override
            public void run() {
                List<String> selected = new ArrayList<>();

                // Non-image items are skipped and do not count toward the limit. Example: with 12
                // items of which the 3rd is a video, the first 10 items yield 9 image paths and
                // the loop stops.
                for (ImageEntity image : selectImages) {
                    if (image.isImage()) {
                        selected.add(image.getPath());
                    }
                    if (selected.size() == 9) {
                        break;
                    }
                }
                Intent intent = new Intent(activity, PictureSelectActivity.class);
                intent.putExtra("MODULE_ID", 1);
                // The cast holds because the list was created as an ArrayList above.
                intent.putStringArrayListExtra("SELECTED_PATH", (ArrayList<String>) selected);
                activity.startActivityForResult(intent, 2);
            }
        });
        return true;
    }

    /**
     * Returns one item as the activity's result, as a file Uri with RESULT_OK, and then ends the
     * activity.
     */
    public static void returnImageResult(BaseActivity activity, ImageEntity image) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(image.getPath())));
        activity.setResult(Activity.RESULT_OK, intent);
        AndroidUtil.end(activity);
    }

    /**
     * Checks free space, then asks whether to move or copy the items into the folder. When
     * finishActivity is true, the activity ends with RESULT_OK after the chosen operation
     * completes, even if no item succeeded.
     */
    public static void showAddToDialog(final BaseActivity activity, final List<ImageEntity> images, final GroupEntity folder, final boolean finishActivity) {
        // The same space check runs again inside moveToGroup and copyToGroup, because those can
        // also be called directly.
        if (!MediaEntityFactory.hasEnoughSpace(images, folder.getPath())) {
            ToastUtil.show(activity, R.string.space_is_running_out_of);
            return;
        }
        AddToDialog dialog = new AddToDialog(activity, images.size(), folder.getName(), new AddToDialog.OnActionListener() {
            @Override
            public void onAction(boolean isMoveAction) {
                if (isMoveAction) {
                    moveToGroup(activity, images, folder, new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            if (finishActivity) {
                                activity.setResult(Activity.RESULT_OK);
                                AndroidUtil.end(activity);
                            }
                        }
                    });
                } else {
                    copyToGroup(activity, images, folder, new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            if (finishActivity) {
                                activity.setResult(Activity.RESULT_OK);
                                AndroidUtil.end(activity);
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Moves items into a folder, updating each item's path, bucket and stored record as it
     * succeeds. The folder record is created on the first success if it does not exist yet.
     */
    public static void moveToGroup(Context context, List<ImageEntity> images, GroupEntity folder, final OnCompleteListener onCompleteListener) {
        if (!MediaEntityFactory.hasEnoughSpace(images, folder.getPath())) {
            ToastUtil.show(context, R.string.space_is_running_out_of);
            return;
        }
        final List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        for (ImageEntity image : images) {
            tasks.add(new MoveTask(image));
        }
        // An existing directory is used as it is. Any other path gets a trailing separator so
        // FilePathUtil.getTargetPath treats it as a folder. Example: a folder not yet created on
        // disk at "X/New" becomes "X/New/".
        String targetDir = new File(folder.getPath()).isDirectory() ? folder.getPath() : folder.getPath() + File.separator;
        FileOperation task = new FileOperation(context, tasks).setConfig(new OperationConfig());

        task.setTaskListener(new FileTaskListener() {
            @Override
            public void onTaskStart(Context c, FileTask<? extends FileModel> t) {
                ImageEntity image = (ImageEntity) t.getEntity();
                image.setTargetPath(FilePathUtil.getTargetPath(image.getPath(), targetDir));
            }

            @Override
            public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                if (success) {
                    ImageEntity image = (ImageEntity) t.getEntity();
                    String oldPath = image.getPath();
                    String newPath = image.getTargetPath();
                    image.setPath(newPath);
                    image.setBucketId(FilePathUtil.getBucketId(folder.getPath()));
                    image.setBucketName(folder.getName());
                    // An empty create time marks a folder not yet saved. The first success saves
                    // it with a count of 1 and this file as cover. Because that sets the create
                    // time, later successes in the same run skip this block.
                    if (TextUtils.isEmpty(folder.getCreateTime())) {
                        folder.setCreateTime(GroupManager.getCurrentTime());
                        folder.setModifyTime(GroupManager.getCurrentTime());
                        folder.setCount(1);
                        folder.setCoverPath(newPath);
                        GalleryDataManager.getInstance().saveGroup(folder);
                    }
                    // updatePath is given the old path, captured before the entity was changed, so
                    // the existing record can be found and rewritten.
                    GalleryDataManager.getInstance().updatePath(image, oldPath);
                    MediaStoreNotifier.getInstance().notifyFileMoved(oldPath, newPath);
                }
            }
        });
        task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
            @Override
            public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (successTasks != null && successCount > 0) {
                    // The toast shows only the success count. Example: moving 5 items where 2 fail
                    // shows a count of 3.
                    ToastUtil.showText(context, context.getString(R.string.move_file_count, "" + successCount));
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(4));
                } else {
                    ToastUtil.show(context, R.string.delete_failed);
                }
            }
        });
        FileOperationManager.getInstance().execute(task);
    }

    /**
     * Copies items into a folder. Each success adds a new record for the copy, and the source item
     * and its record stay unchanged. The folder is created on first success, as in moveToGroup.
     */
    public static void copyToGroup(Context context, final List<ImageEntity> images, GroupEntity folder, final OnCompleteListener onCompleteListener) {
        if (!MediaEntityFactory.hasEnoughSpace(images, folder.getPath())) {
            ToastUtil.show(context, R.string.space_is_running_out_of);
            return;
        }
        final List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        for (ImageEntity image : images) {
            tasks.add(new CopyTask(image));
        }
        String targetDir = new File(folder.getPath()).isDirectory() ? folder.getPath() : folder.getPath() + File.separator;
        FileOperation task = new FileOperation(context, tasks).setConfig(new OperationConfig());

        task.setTaskListener(new FileTaskListener() {
            @Override
            public void onTaskStart(Context c, FileTask<? extends FileModel> t) {
                ImageEntity image = (ImageEntity) t.getEntity();
                image.setTargetPath(FilePathUtil.getTargetPath(image.getPath(), targetDir));
            }

            @Override
            public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                if (success) {
                    ImageEntity image = (ImageEntity) t.getEntity();
                    String newPath = image.getTargetPath();
                    // Working on a copy leaves the source entity with its original path, so the
                    // source item keeps pointing at the source file.
                    image = image.copy();
                    image.setPath(newPath);
                    image.setBucketId(FilePathUtil.getBucketId(folder.getPath()));
                    image.setBucketName(folder.getName());
                    // The copied entity's id is cleared before insertImage, so the new record does
                    // not carry the source record's id.
                    image.setId(0);
                    if (TextUtils.isEmpty(folder.getCreateTime())) {
                        folder.setCreateTime(GroupManager.getCurrentTime());
                        folder.setModifyTime(GroupManager.getCurrentTime());
                        folder.setCount(1);
                        folder.setCoverPath(newPath);
                        GalleryDataManager.getInstance().saveGroup(folder);
                    }
                    GalleryDataManager.getInstance().insertImage(image);
                    MediaStoreNotifier.getInstance().notifyFileInserted(newPath, MediaManager.toContentValues(image));
                }
            }
        });
        task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
            @Override
            public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (successTasks != null && successCount > 0) {
                    ToastUtil.showText(context, context.getString(R.string.copy_file_count, "" + successCount));
                    EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(5));
                } else {
                    ToastUtil.show(context, R.string.delete_failed);
                }
            }
        });
        FileOperationManager.getInstance().execute(task);
    }


    /**
     * Permanently deletes hidden items whose keep period has passed, with no dialog, toast or
     * listener. Successful deletions are removed from the hidden records, and one event is
     * dispatched if any succeeded. If nothing has expired, no operation is queued.
     */
    public static void deleteExpired(Context context, List<ImageEntity> images) {
        List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
        FileOperation task = new FileOperation(context, tasks);
        long now = System.currentTimeMillis();
        // Example: with keepDays at 30 the limit is 30 × 86,400,000 = 2,592,000,000 ms, so an item
        // hidden 31 days ago is deleted and one hidden 29 days ago is kept. The 24L makes the
        // product a long, so large keepDays values do not overflow int.
        for (ImageEntity image : images) {
            // keepDays converted to milliseconds
            if (now - image.getHiddenTime() > GalleryConfig.keepDays * 24L * 60 * 60 * 1000) {
                tasks.add(new DeleteTask(image));
            }
        }
        if (tasks.size() > 0) {
            task.setTaskListener(new FileTaskListener() {
                @Override
                public void onTaskStart(Context c, FileTask<? extends FileModel> t) {

                }

                @Override
                public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                    if (success) {
                        ImageEntity image = (ImageEntity) t.getEntity();
                        HiddenDataManager.getInstance().removeImage(image.getPath());
                    }
                }
            });

            task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
                @Override
                public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                    if (successTasks != null && successCount > 0) {
                        EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(0));
                    }
                }
            });
            FileOperationManager.getInstance().execute(task);
        }
    }

    /**
     * Adds angle to the item's stored rotation, swaps its width and height for any angle other
     * than 180, and saves the rotation in whichever store holds the item. Only the record changes;
     * the file is not rewritten.
     */
    public static void rotate(ImageEntity image, int angle) {
        // Example: a rotation of 270 plus 90 gives 360 % 360 = 0. Java's % keeps the sign, so 0
        // plus -90 stores -90.
        int cur = (image.getRotation() + angle) % 360;
        image.setRotation(cur);
        int width = image.getWidth();
        int height = image.getHeight();
        if (angle != 180) {
            image.setWidth(height);
            image.setHeight(width);
        }
        // Hidden items live in HiddenDataManager, so their rotation must be updated there. The
        // gallery store does not hold them.
        if (image.isHidden()) {
            HiddenDataManager.getInstance().updateRotation(image, cur);
        } else {
            GalleryDataManager.getInstance().updateRotation(image, cur);
        }
        EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(3));
    }

    /**
     * Restores items from the hidden store back to the gallery. It refuses when storage is at or
     * below 50000000, then asks for confirmation. On confirm, items flagged hidden only have their
     * hidden records removed; the others are relocated to the path from
     * HiddenPathUtil.getRestorePath and inserted into the gallery data.
     */
    public static void restoreFromHidden(final BaseActivity context, final List<ImageEntity> images, final OnCompleteListener onCompleteListener) {
        if (CameraUtils.getAvailableStorageSize() <= 50000000) {
            ToastUtil.showImmediately(context, R.string.space_is_running_out_of);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileTask<? extends FileModel>> tasks = new ArrayList<>();
                List<ImageEntity> needUnhideImages = new ArrayList<>();
                for (ImageEntity image : images) {
                    if (image.isHidden()) {
                        needUnhideImages.add(image);
                    } else {
                        tasks.add(new RelocateTask(image));
                    }
                }
                if (needUnhideImages.size() > 0) {
                    HiddenDataManager.getInstance().removeImages(needUnhideImages, false);
                    // Only when every item needed just a record change does this path report
                    // success and stop. In a mix, it falls through and the file operation reports
                    // for the rest.
                    if (needUnhideImages.size() == images.size()) {
                        if (onCompleteListener != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCompleteListener.onComplete();
                                }
                            });
                        }
                        ToastUtil.show(context, R.string.restore_success);
                        EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(10));
                        return;
                    }
                }
                // The operation is built from the items that still need a file relocation; items
                // handled above are not part of it.
                FileOperation task = new FileOperation(context, tasks).setConfig(new OperationConfig());
                task.setTaskListener(new FileTaskListener() {
                    @Override
                    public void onTaskStart(Context c, FileTask<? extends FileModel> t) {
                        ImageEntity image = (ImageEntity) t.getEntity();
                        image.setTargetPath(HiddenPathUtil.getRestorePath(image));
                    }

                    @Override
                    public void onTaskEnd(Context c, FileTask<? extends FileModel> t, boolean success) {
                        if (success) {
                            ImageEntity image = (ImageEntity) t.getEntity();
                            String oldPath = image.getPath();
                            String newPath = image.getTargetPath();
                            image.setPath(newPath);
                            // Order: the restored file gets a gallery record under its new path,
                            // then its hidden record is removed by the old path, then the media
                            // store is told about the insert.
                            GalleryDataManager.getInstance().insertImage(image);
                            HiddenDataManager.getInstance().removeImage(oldPath);
                            MediaStoreNotifier.getInstance().notifyFileInserted(newPath, MediaManager.toContentValues(image));
                        }
                    }
                });
                task.setOnCompleteListener(new FileOperation.OnOperationCompleteListener() {
                    @Override
                    public void onOperationComplete(List<FileTask<? extends FileModel>> successTasks, int successCount) {
                        if (onCompleteListener != null) {
                            onCompleteListener.onComplete();
                        }
                        if (successTasks != null && successCount > 0) {
                            ToastUtil.show(context, R.string.restore_success);
                            EventDispatcher.getInstance().dispatch(GalleryMediaChangedEvent.create(10));
                        } else {
                            ToastUtil.show(context, R.string.restore_failed);
                        }
                    }
                });
                FileOperationManager.getInstance().execute(task);
            }
        });
        try {
            dialog.show();
        } catch (Exception e) { }
    }

    /**
     * Starts another installed app by package name in a new task. Any failure is caught and
     * ignored, including a package with no launch intent, where getLaunchIntentForPackage returns
     * null.
     */
    private static void launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Looks for an app-wall gift whose tag contains "veditorMaker". If it is not installed, its
     * gift dialog is shown; if it is, the app is launched. When no gift matches, the general app
     * wall is shown instead.
     */
    public static void openVeditorGift(BaseActivity activity) {
        GiftEntity entity = AppWallManager.getInstance().getGiftSource().pickGift(new GiftPicker() {
            @Override
            public Object pick(List list) {
                // Returns the first match in list order, or null so the caller falls back to the
                // app wall.
                for (Object o : list) {
                    GiftEntity giftEntity = (GiftEntity) o;
                    String tag = giftEntity.getTag();
                    if (tag != null && tag.contains("veditorMaker")) {
                        return giftEntity;
                    }
                }
                return null;
            }
        });
        if (entity != null) {
            if (!entity.isInstalled()) {
                GiftDisplayDialog.showDialog(activity, entity, null);
            } else {
                launchApp(activity, entity.getPackageName());
            }
        } else {
            AppWallManager.getInstance().showAppWall(activity);
        }
    }

    /**
     * Same as showAddToDialog, with the calling activity always ended once the move or copy
     * completes.
     */
    public static void addToGroup(BaseActivity activity, List<ImageEntity> images, GroupEntity folder) {
        showAddToDialog(activity, images, folder, true);
    }

    /**
     * Offers the image to apps that accept ACTION_ATTACH_DATA through a chooser, with a Uri from
     * FileUris.getAttachUri. The result returns with request code 7.
     */
    public static void setAsPicture(BaseActivity activity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUris.getAttachUri(activity, image.getPath()), "image/*");
        // From API 24 on, the read flag is added again along with write access, so the receiving
        // app can open the Uri.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_up_photos)), 7);
    }

    /**
     * Prints one image scaled to fit the page. The bitmap is loaded on the background executor
     * before being handed to PrintHelper. The try covers only scheduling the job, not the work
     * inside it.
     */
    public static void printImage(final Context context, final ImageEntity image) {
        try {
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PrintHelper instance = new PrintHelper(context);
                    instance.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                    Bitmap bitmap = BitmapLoader.loadBitmap(context, image);
                    String label = FilePathUtil.getTitle(image.getPath());
                    // The print job is named after the file's title, or the app's package name
                    // when the title is null.
                    instance.printBitmap(label == null ? context.getPackageName() : label, bitmap);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shares one image through a chooser with ACTION_SEND. A null image does nothing.
     */
    public static void shareImage(Context context, ImageEntity image) {
        if (image != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getShareUri(context, image.getPath()));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            // setFlags replaces any earlier flags, so the grant flags for API 24 and later are
            // added afterwards.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        }
    }
}
