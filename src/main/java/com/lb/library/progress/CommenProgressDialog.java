/*
 * Builds a progress dialog in code, with no layout resource: a white horizontal row with rounded
 * corners that holds a platform spinner and the message. It is shown at once and returned so that
 * the caller can close it.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.dialog.CommenBaseDialog;

/**
 * Spinner with a message that the user cannot cancel. CommenBaseDialog.dismissAll closes it.
 */
public class CommenProgressDialog {

    public static CommenBaseDialog showProgressDialog(Activity activity, String message) {
        CommenBaseDialog dialog = new CommenBaseDialog(activity);
        // 20 dp, used both around the row and as the gap between the spinner and the text.
        int padding = DensityUtil.dp2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        // Corners rounded by 8 dp, converted to pixels for this screen.
        background.setCornerRadius(DensityUtil.dp2px(activity, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(0xde000000);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        // The caller has to keep the returned dialog, since it is the handle used to close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
