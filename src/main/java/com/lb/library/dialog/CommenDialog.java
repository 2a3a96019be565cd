/*
 * Shows builder.contentView in a CommenBaseDialog, whose window is transparent and untitled. The
 * method applies the optional background to the content view itself, sets the cancel behaviour,
 * window width, height and dim amount, then shows the dialog and returns it.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Dialog that shows only the given content view.
 */
public class CommenDialog {

    public static class Builder {
        public View contentView;
        /** Pixels, or MATCH_PARENT / WRAP_CONTENT; any other negative value is 85% of the screen width. */
        public int width = -10;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public float dimAmount = 0.5f;
        public Drawable backgroundDrawable;
    }

    public static CommenBaseDialog showCommenDialog(Activity activity, Builder builder) {
        CommenBaseDialog dialog = new CommenBaseDialog(activity);
        // The background goes on the content view because the dialog window itself is transparent;
        // a background requires a non-null contentView.
        if (builder.backgroundDrawable != null) {
            builder.contentView.setBackground(builder.backgroundDrawable);
        }
        dialog.setContentView(builder.contentView);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed through unchanged.
        boolean special = builder.width == ViewGroup.LayoutParams.MATCH_PARENT || builder.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, with the default width of -10 and a 1080-pixel-wide screen, the width
        // becomes 918; 600 stays 600.
        attributes.width = builder.width >= 0 || special ? builder.width
                : (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
        attributes.height = builder.height;
        attributes.dimAmount = builder.dimAmount;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        return dialog;
    }
}
