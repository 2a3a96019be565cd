/*
 * Asks the user to confirm adding a number of pictures to one album, and lets them choose between
 * copying and moving by toggling a delete-source check. The constructor keeps the album's name and
 * path and the file count. getContentView builds the message and wires the toggle. The toggle's
 * selected state switches the message between copy and move wording, and is passed to
 * AddToCallback.onConfirm as the delete flag when OK is pressed. On API 30 or later without
 * all-files access, the toggle row is hidden for albums under the second storage path, so the user
 * cannot switch to move there.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.StorageUtil;

import java.util.List;

import p7.ScopedStorageUtil;

import photo.beauty.sticker.ar.camera.R;

public class AddToDialog extends BaseDialog {
    private final String mAlbumName;
    private final String mAlbumPath;
    /**
     * Drives both the singular/plural resource choice (greater than 1) and the number formatted
     * into that string.
     */
    private final int mFileSize;
    private final AddToCallback mSuccessListener;

    public AddToDialog(Context context, int fileSize, GroupEntity album, AddToCallback callback) {
        super(context);
        this.mFileSize = fileSize;
        this.mAlbumName = album.getBucketName();
        this.mAlbumPath = album.getAlbumPath();
        this.mSuccessListener = callback;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_add_to_album, null);

        final TextView dialogMsg1 = view.findViewById(R.id.dialog_message1);
        ((TextView) view.findViewById(R.id.delete_source_file)).setText(mContext.getString(R.string.delete_source_files));

        // Copy wording is shown first. For example, 3 files picks copy_pictures_to formatted with
        // 3, while 1 file picks copy_picture_to; the album-name string is then appended.
        dialogMsg1.setText(new StringBuilder().append(mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize)).append(mContext.getString(R.string.add_to_album_name, mAlbumName)).toString());

        final ColorImageView check = view.findViewById(R.id.delete_source);
        // Hide the delete-source option for albums on secondary storage
        if (Build.VERSION.SDK_INT >= 30 && !ScopedStorageUtil.hasAllFilesAccess()) {
            // Entry 1 of the storage path list is treated as the secondary storage root, and a
            // prefix match on the album path decides whether the album lives there.
            List<String> storagePaths = StorageUtil.getStoragePaths(mContext);
            if (storagePaths.size() > 1 && mAlbumPath.startsWith(storagePaths.get(1))) {
                ((View) check.getParent()).setVisibility(View.GONE);
                // Centres the message once the check row is gone. The cast assumes the message
                // sits in a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogMsg1.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                dialogMsg1.setLayoutParams(params);
            }
        }
        // Starts uncoloured so the tint matches the unselected state used as "copy".
        check.setColorEnabled(false);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is the state before this click. Selection and colour are flipped together
                // so they never disagree, and a newly selected check (flag false) switches to move
                // wording.
                boolean flag = check.isSelected();
                check.setSelected(!flag);
                check.setColorEnabled(!flag);
                if (!flag) {
                    dialogMsg1.setText(new StringBuilder().append(mContext.getString(mFileSize > 1 ? R.string.move_pictures_to : R.string.move_picture_to, mFileSize)).append(mContext.getString(R.string.add_to_album_name, mAlbumName)).toString());
                } else {
                    dialogMsg1.setText(new StringBuilder().append(mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize)).append(mContext.getString(R.string.add_to_album_name, mAlbumName)).toString());
                }
            }
        });

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before calling back. The callback receives the current
                // selection as the delete flag; with no callback, OK only closes.
                AddToDialog.this.dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onConfirm(check.isSelected());
                }
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToDialog.this.dismiss();
            }
        });

        return view;
    }

    public interface AddToCallback {
        void onConfirm(boolean delete);
    }
}
