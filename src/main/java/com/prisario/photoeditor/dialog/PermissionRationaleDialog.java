/*
 * Shows the permission library's rationale prompt: OK closes every open common dialog and then
 * runs the supplied action, while cancel only closes them.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.graphics.Color;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;
import com.lb.library.permission.PermissionUtil;

import photo.beauty.sticker.ar.camera.R;

public class PermissionRationaleDialog implements PermissionUtil.RationaleHandler {

    @Override
    public void showRationale(Activity activity, Runnable runnable) {
        CommenDialog.Builder builder = new CommenDialog.Builder();
        builder.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_permission_rationale, null);
        builder.contentView.findViewById(R.id.layout_button_ok).setOnClickListener(view -> {
            // Dialogs are closed before the action runs, so a dialog the action opens is not
            // closed along with them.
            CommenBaseDialog.dismissAll();
            runnable.run();
        });
        builder.contentView.findViewById(R.id.layout_button_cancel).setOnClickListener(view -> {
            CommenBaseDialog.dismissAll();
        });
        configureDialog(activity, builder);
        CommenDialog.showCommenDialog(activity, builder);
    }

    /**
     * Protected so a subclass can change the look; by default the prompt can be cancelled by back
     * or an outside touch, dims the background by half and uses a white 14dp rounded background.
     */
    protected void configureDialog(Activity activity, CommenDialog.Builder builder) {
        builder.width = -10;
        builder.height = -2;
        builder.cancelable = true;
        builder.canceledOnTouchOutside = true;
        builder.dimAmount = 0.5F;
        builder.backgroundDrawable = DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(activity, 14), Color.WHITE);
    }
}
