/*
 * A popup menu of three actions for one draft, shown as a drop-down under an anchor view. Because
 * the window is focusable and outside-touchable, a touch outside closes it. A tap on an item
 * dismisses the window first and then calls the listener method for that item.
 */
package com.prisario.photoeditor.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import photo.beauty.sticker.ar.camera.R;

/**
 * The menu of one draft (delete, rename, copy) beside its menu button. A choice closes it.
 */
public class DraftMenuPopup implements View.OnClickListener {
    private final PopupWindow popupWindow;
    /**
     * Must be set before an item can be tapped, since onClick calls it without a null check.
     */
    private DraftMenuListener listener;

    public DraftMenuPopup(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_draft_menu, null);
        view.findViewById(R.id.draftMenuDelete).setOnClickListener(this);
        view.findViewById(R.id.draftMenuRename).setOnClickListener(this);
        view.findViewById(R.id.draftMenuCopy).setOnClickListener(this);
        // The last argument makes the window focusable, so it takes input focus and the back key
        // while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnDraftMenuListener(DraftMenuListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        int id = v.getId();
        if (id == R.id.draftMenuDelete) {
            listener.onDeleteClick();
        } else if (id == R.id.draftMenuRename) {
            listener.onRenameClick();
        } else {
            listener.onCopyClick();
        }
    }

    public interface DraftMenuListener {
        void onDeleteClick();

        void onRenameClick();

        void onCopyClick();
    }
}
