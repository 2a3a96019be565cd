/*
 * Each show inflates a fresh column of rows from getItems, wraps it in a focusable PopupWindow and
 * drops it below the anchor, aligned to its end edge. The window is kept so that isShowing and
 * onDismiss act on the latest one; a subclass only supplies the items.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * A drop-down list of PopupItems under an anchor. A tap on a row closes the menu and hands the
 * item and the anchor to the listener (a sub-menu row then opens its own menu at the anchor).
 */
public abstract class PopupTitleMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(PopupItem popupItem, View anchor);
    }

    private final Context context;
    private final OnMenuItemClickListener listener;
    private PopupWindow popupWindow;

    public PopupTitleMenu(Context context, OnMenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract List<PopupItem> getItems();

    public void show(final View anchor) {
        LinearLayout list = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_title_menu, null);
        for (final PopupItem item : getItems()) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_title_menu_item, list, false);
            row.setText(item.getStringRes());
            if (item.isSubMenu()) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.popup_sub_menu_arrow, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this menu before the listener runs, so a sub menu opened from the
                    // click isn't stacked on top of it; with no listener, a tap only closes the
                    // menu.
                    onDismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(item, anchor);
                    }
                }
            });
            list.addView(row);
        }
        // Being focusable (the last argument) and outside-touchable lets a tap outside or the back
        // key close the menu without a row being chosen.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Does nothing when no window was shown or the window is already closed.
     */
    public void onDismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
