/*
 * Asks for confirmation before deleting or trashing a list of images, choosing the wording by
 * count and by whether removal is a permanent delete. Both the count and the delete decision are
 * taken once in the constructor, so later changes to the list do not alter the dialog. OK closes
 * the dialog and forwards the click to the listener; Cancel only closes. On dismiss, dnControl
 * restores the window when set.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import java.util.List;

import p7.ScopedStorageUtil;

import photo.beauty.sticker.ar.camera.R;

public class DeleteInfoDialog extends BaseDialog {
    private final int mDeleteFileSize;
    private final View.OnClickListener mSuccessListener;
    /**
     * true selects the confirm_delete strings, false the confirm_trash strings.
     */
    private final boolean isDelete;

    public DeleteInfoDialog(Context context, List<ImageEntity> imageList, View.OnClickListener successListener) {
        super(context);
        this.mSuccessListener = successListener;
        // imageList must be non-null here, since its size is read directly.
        this.mDeleteFileSize = imageList.size();
        isDelete = isDelete(imageList);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_delete, null);
        TextView dialogMessage = view.findViewById(R.id.dialog_message);

        // For example, 1 image gives confirm_delete or confirm_trash formatted with 1, and 5
        // images give the _s variants formatted with 5.
        boolean isPlural = mDeleteFileSize > 1;
        if (isDelete) {
            dialogMessage.setText(mContext.getString(isPlural ? R.string.confirm_delete_s : R.string.confirm_delete, mDeleteFileSize));
        } else {
            dialogMessage.setText(mContext.getString(isPlural ? R.string.confirm_trash_s : R.string.confirm_trash, mDeleteFileSize));
        }

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DeleteInfoDialog.this.dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onClick(view);
                }
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DeleteInfoDialog.this.dismiss();
            }
        });
        // Registered while building the content; it passes this dialog's window to dnControl when
        // one is set.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (dnControl != null) {
                    dnControl.restoreWindow(getWindow());
                }
            }
        });
        return view;
    }

    public boolean isDelete(List<ImageEntity> list) {
        // Delete wording is used when any one of these holds: API 30 or later without all-files
        // access, GalleryConfig.mode equal to 0, or the first image reporting isInSystemFolder.
        // Only element 0 is inspected, and an empty list skips that check.
        return (Build.VERSION.SDK_INT >= 30 && !ScopedStorageUtil.hasAllFilesAccess()) || GalleryConfig.mode == 0 || (list != null && !list.isEmpty() && list.get(0).isInSystemFolder());
    }
}
