package com.prisario.gallery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDialogCreator;

import photo.beauty.sticker.ar.camera.R;

/**
 * The dialog shown before the gallery asks for media access: allow requests it, cancel drops it.
 */
public class PermissionDialogCallback implements PermissionDialogCreator {

    @Override
    public Dialog createDialog(Activity activity, boolean showIcon, DialogInterface.OnClickListener clickListener,
                               DialogInterface.OnClickListener cancelClickListener) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.message = activity.getString(R.string.photo_select_permission_tip);
        builder.positiveText = activity.getString(R.string.photo_select_permission_button);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = clickListener;
        builder.negativeListener = cancelClickListener;
        return CommenMaterialDialog.createCommenDialog(activity, builder);
    }
}
