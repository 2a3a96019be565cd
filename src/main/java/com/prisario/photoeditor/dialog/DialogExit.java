/*
 * A bottom sheet that asks whether to exit, with confirm, cancel and an optional alternative
 * button. The factory methods store two flags in the arguments, and onCreateBottomView reads them
 * back. Confirm and alternative each notify an ExitDialogCallback if one is set, and every click
 * dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

public class DialogExit extends BBottomSheetDialog<BaseActivity> implements View.OnClickListener {

    private static final String KEY_NATIVE_AD = "key_native_ad";
    private static final String KEY_DRAFT_OPTION = "key_draft_option";

    private boolean nativeAd;
    private boolean draftOption;
    private ExitDialogCallback listener;

    /**
     * Both flags are false, so the alternative button stays hidden.
     */
    public static DialogExit create() {
        return create(false, false);
    }

    /**
     * Sets the native-ad flag to true and passes draftOption through, so create(true) shows the
     * alternative button.
     */
    public static DialogExit create(boolean draftOption) {
        return create(true, draftOption);
    }

    private static DialogExit create(boolean nativeAd, boolean draftOption) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_NATIVE_AD, nativeAd);
        bundle.putBoolean(KEY_DRAFT_OPTION, draftOption);
        DialogExit dialogExit = new DialogExit();
        dialogExit.setArguments(bundle);
        return dialogExit;
    }

    public void setListener(ExitDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both flags keep their false default.
        if (getArguments() != null) {
            nativeAd = getArguments().getBoolean(KEY_NATIVE_AD);
            draftOption = getArguments().getBoolean(KEY_DRAFT_OPTION);
        }
        View layoutView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogExit, null);
        layoutView.findViewById(ResourceIds.exitConfirm).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.exitAlternative).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        // The alternative button is shown only when draftOption is set.
        layoutView.findViewById(ResourceIds.exitAlternative).setVisibility(draftOption ? View.VISIBLE : View.GONE);
        return layoutView;
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // A plain white fill with no corner rounding, unlike the top-rounded background of
        // DialogCropSizeSet.
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.exitConfirm) {
            if (listener != null) {
                listener.onExitConfirm();
            }
        } else if (id == ResourceIds.exitAlternative) {
            if (listener != null) {
                listener.onExitAlternative();
            }
        }
        // Reached for every button, including cancel, which only closes the sheet.
        dismiss();
    }
}
