/*
 * Shows an error tip with two buttons, cancel and confirm. It sits on a white background with 14
 * dp rounded corners and is offset 32 dp in negative y.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {

    private ErrorTipListener listener;

    public void setListener(ErrorTipListener listener) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogErrorTip, null);
        layoutView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.errorTipConfirm).setOnClickListener(this);
        return layoutView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
        super.resetWindowLayoutParams(windowParams);
        // This is the same -32 dp y offset used by the other BDialog subclasses in this package,
        // applied after the base layout params.
        windowParams.y = -DensityUtil.dpToPx(mActivity, 32);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dpToPx(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface ErrorTipListener {
    }
}
