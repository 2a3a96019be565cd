/*
 * Sets up bottom sheet fragments in one place: the host activity is kept as mActivity on attach,
 * and the subclass builds the content view. onStart styles the window and the sheet and then opens
 * it. This runs in onStart because the dialog and its sheet view exist by then, so each start
 * applies the styling again.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of a screen of type T, opened fully expanded. Subclasses give the sheet's view in
 * onCreateBottomView; the sheet gets createBackgroundDrawable() and the window getSoftInputMode()
 * and the navigation bar colour (transparent when isNavigationTransparent()).
 */
public abstract class BBottomSheetDialog<T extends FragmentActivity> extends BottomSheetDialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The unchecked cast assumes the host is a T; attaching to any other activity fails here
        // with a ClassCastException.
        mActivity = (T) context;
    }

    protected abstract View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateBottomView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(getSoftInputMode());
            window.setNavigationBarColor(isNavigationTransparent() ? Color.TRANSPARENT : getNavigationBarColor());
        }
        // Looks up the Material library's sheet container, so the sheet's own background is
        // replaced.
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackground(createBackgroundDrawable());
        }
        // Opens at full height; skipCollapsed makes a drag down dismiss the sheet instead of
        // stopping at the peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);
    }

    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    public boolean isNavigationTransparent() {
        return false;
    }

    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.WHITE);
    }
}
