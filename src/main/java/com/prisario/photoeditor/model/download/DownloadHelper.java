package com.prisario.photoeditor.model.download;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

import app.common.DialogStyles;
import photo.beauty.sticker.ar.camera.R;

/**
 * Download helpers of the editor's material screens.
 */
public class DownloadHelper {

    /**
     * Tells that a download failed for want of a network. The one button closes the dialog.
     */
    public static void showErrorDialog(Activity activity) {
        CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(activity);
        builder.message = activity.getString(R.string.p_network_request_exception);
        builder.positiveText = activity.getString(R.string.confirm);
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }
}
