/*
 * Wraps a PopupWindow whose content each subclass supplies. show() inflates the layout anew, lets
 * the subclass bind it, applies size and any animation style, registers the popup with
 * PopupManager and then places it. Dismissal by any route runs onPopupDismiss, which takes it out
 * of the manager's list again.
 */
package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window built from a layout. Subclasses give the layout and bind its views; show()
 * places it (by default below the anchor).
 */
public abstract class BasePopup {

    protected final Activity mActivity;
    protected final PopupWindow mPopupWindow;
    protected View mContentView;

    /**
     * outsideTouchable: a touch outside closes the popup.
     */
    public BasePopup(Activity activity, boolean outsideTouchable) {
        mActivity = activity;
        mPopupWindow = new PopupWindow(activity);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        // Focus follows the same flag, so a popup that ignores outside touches also does not take
        // focus or key events.
        mPopupWindow.setFocusable(outsideTouchable);
        mPopupWindow.setOnDismissListener(this::onPopupDismiss);
    }

    protected int getAnimationStyle() {
        // -1 means no style of the subclass's own, and show() then leaves the window's animation
        // untouched.
        return -1;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View view);

    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    protected void onPopupDismiss() {
        PopupManager.remove(this);
    }

    public void show(View anchor) {
        mContentView = mActivity.getLayoutInflater().inflate(getLayoutId(), null);
        onBindView(mContentView);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(getWidth());
        mPopupWindow.setHeight(getHeight());
        if (getAnimationStyle() != -1) {
            mPopupWindow.setAnimationStyle(getAnimationStyle());
        }
        // The popup is registered before it is placed so that PopupManager.releasePopupWindow can
        // reach it. onPopupDismiss unregisters it.
        PopupManager.add(this);
        showPopupWindow(anchor);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
