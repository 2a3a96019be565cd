/*
 * Builds the non-cancelable permission prompts that the permission library requests through
 * PermissionDialogCreator. createDialog picks an icon layout or a text layout by showIcon; both
 * share the rounded white background from createMaterialBuilder and wire the grant and cancel
 * views to the supplied listeners, passing the dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE. The
 * dialogType given to the constructor then picks the title and, in one case, extra text lines;
 * types other than 144 and 145 keep the layout's own text.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.VersionUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDialogCreator;

import photo.beauty.sticker.ar.camera.R;

import utils.DrawableUtils;

public class PermissionDialogFactory implements PermissionDialogCreator {

    /**
     * Read on every build; only 144 and 145 change the content.
     */
    private final int dialogType;

    public PermissionDialogFactory(int dialogType) {
        this.dialogType = dialogType;
    }

    private Dialog createDialogWithIcon(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CommenMaterialDialog.Builder builder = createMaterialBuilder(activity);
        builder.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_permission_icon, null);
        // The dialog is built before the click handlers are set so the lambdas can hand it to the
        // listeners; the buttons do not dismiss it themselves, that is left to the listeners.
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, builder);
        View positiveButton = builder.contentView.findViewById(R.id.tv_permission_grant);
        builder.contentView.findViewById(R.id.tv_permission_cancel).setOnClickListener(view -> {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        });
        positiveButton.setOnClickListener(view -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        TextView titleTextView = builder.contentView.findViewById(R.id.tv_permission_title);
        TextView tv2 = builder.contentView.findViewById(R.id.tv_permission_text2);
        TextView tv3 = builder.contentView.findViewById(R.id.tv_permission_text3);
        TextView tv4 = builder.contentView.findViewById(R.id.tv_permission_text4);
        switch (dialogType) {
            case 144:
                // On Android 13 and later type 144 gets its own title and makes three more text
                // views visible; older versions keep the layout's visibility and use another
                // title.
                if (VersionUtil.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                    titleTextView.setText(R.string.dialog_tile_permission_title);
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setText(R.string.dialog_tile_permission);
                }
                break;
            case 145:
                titleTextView.setText(R.string.dialog_permission_text_2);
                break;
            default:
                break;
        }
        return dialog;
    }

    private Dialog createDialogWithText(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CommenMaterialDialog.Builder builder = createMaterialBuilder(activity);
        builder.contentView = activity.getLayoutInflater().inflate(R.layout.layout_dialog_permission, null);
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, builder);
        builder.contentView.findViewById(R.id.tv_permission_grant).setOnClickListener(view -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        builder.contentView.findViewById(R.id.tv_permission_cancel).setOnClickListener(view -> negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        ImageView iconImageView = builder.contentView.findViewById(R.id.iv_permission_icon);
        TextView titleTextView = builder.contentView.findViewById(R.id.tv_permission_title);
        switch (dialogType) {
            // Both handled types set the same icon; only the title differs, and for 144 it also
            // depends on the Android version.
            case 144:
                iconImageView.setImageResource(R.drawable.icon_dialog_permission);
                if (VersionUtil.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                    titleTextView.setText(R.string.dialog_tile_permission_title);
                } else {
                    titleTextView.setText(R.string.dialog_permission_text);
                }
                break;
            case 145:
                iconImageView.setImageResource(R.drawable.icon_dialog_permission);
                titleTextView.setText(R.string.dialog_tile_permission_close);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Shared by both layouts: a white background rounded by 14dp, and neither back press nor an
     * outside touch cancels, so the user has to press one of the buttons.
     */
    private CommenMaterialDialog.Builder createMaterialBuilder(Activity activity) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.backgroundDrawable = DrawableUtils.createRoundRectDrawable(Color.WHITE, DensityUtil.dp2px(activity, 14));
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        return builder;
    }

    @Override
    public Dialog createDialog(Activity activity, boolean showIcon, DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelClickListener) {
        // showIcon chooses the layout; both paths pass the listeners in the same positive,
        // negative order.
        return showIcon ? createDialogWithIcon(activity, clickListener, cancelClickListener) : createDialogWithText(activity, clickListener, cancelClickListener);
    }
}
