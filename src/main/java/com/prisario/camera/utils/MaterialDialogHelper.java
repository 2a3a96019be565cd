/*
 * Creates a new builder on each call and fills only its appearance fields: backgrounds, colours,
 * layout, dimming and tap-outside dismissal, read from the context's resources. Each caller gets
 * its own builder, so setting message or buttons on it does not affect other dialogs.
 */
package com.prisario.camera.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lb.library.dialog.CommenMaterialDialog;

import photo.beauty.sticker.ar.camera.R;

/**
 * Message dialog builder in the camera's dialog style (the same look as
 * DialogStyles.createCameraDialog); callers set the message and buttons.
 */
public final class MaterialDialogHelper {

    private MaterialDialogHelper() {
    }

    public static CommenMaterialDialog.MaterialDialogBuilder createDialogBuilder(Context context) {
        CommenMaterialDialog.MaterialDialogBuilder builder = new CommenMaterialDialog.MaterialDialogBuilder();
        Resources resources = context.getResources();
        builder.backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        // A tap outside the dialog dismisses it.
        builder.cancelOnTouchOutside = true;
        // Opaque white text on the confirm button.
        builder.positiveTextColor = 0xffffffff;
        builder.negativeTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        // Title and content share a mostly opaque black, with alpha 0xdb of 0xff.
        builder.titleColor = 0xdb000000;
        builder.contentColor = 0xdb000000;
        builder.layoutId = R.layout.camera_material_dialog_layout;
        builder.positiveBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        builder.negativeBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        // The window behind the dialog is dimmed by half.
        builder.dimAmount = 0.5f;
        return builder;
    }
}
