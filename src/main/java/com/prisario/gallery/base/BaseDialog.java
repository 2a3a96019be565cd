/*
 * Sizes and places a dialog window once its content is built: onCreate calls the subclass's
 * getContentView a single time, then derives the window width from the screen width held in
 * mContext and applies the gravity and soft-input hooks, which subclasses override.
 */
package com.prisario.gallery.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gallery dialogs: the subclass builds the content view; the window is untitled, 85% of the
 * screen wide and placed by getGravity.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Restores the window's day/night state when a dialog closes.
     */
    public interface DayNightControl {
        void restoreWindow(Window window);
    }

    protected Context mContext;
    protected DayNightControl dnControl;

    public BaseDialog(Context context) {
        // Theme 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected abstract View getContentView();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isShowSoftInput() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        Window window = getWindow();
        // The width is truncated to int, so a 1081 px screen gives 918 px.
        window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        if (isShowSoftInput()) {
            // Otherwise the soft input mode is left unchanged.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
