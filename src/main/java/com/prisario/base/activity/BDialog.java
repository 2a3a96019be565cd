/*
 * Sets up dialog fragments in one place: the host activity is stored on attach. In onStart, once
 * the dialog's window exists, it sets the window's background, soft input mode and layout params.
 * Subclasses change size or position by overriding resetWindowLayoutParams, which edits the params
 * before they are set back.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Dialog fragment of a screen of type T. Subclasses give the view in onCreateView; the window
 * gets createBackgroundDrawable(), getSoftInputMode() and the layout params of
 * resetWindowLayoutParams (centred, 80% of the screen width).
 */
public abstract class BDialog<T extends FragmentActivity> extends DialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            window.setSoftInputMode(getSoftInputMode());
            WindowManager.LayoutParams params = window.getAttributes();
            resetWindowLayoutParams(params);
            // The params are edited in place and must be set back on the window to take effect.
            window.setAttributes(params);
        }
    }

    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        // For example, a 1080 px wide screen gives an 864 px wide dialog.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }

    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.WHITE);
    }
}
