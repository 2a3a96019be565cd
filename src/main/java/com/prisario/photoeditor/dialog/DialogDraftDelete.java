/*
 * Confirms deleting a draft: the delete button notifies a DeleteListener, and every button closes
 * the dialog. It is shown on a white background with 14 dp rounded corners, offset 32 dp in
 * negative y.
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

public class DialogDraftDelete extends BDialog<BaseActivity> implements View.OnClickListener {

    private DeleteListener listener;

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogDraftDelete, null);
        layoutView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.delete).setOnClickListener(this);
        return layoutView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
        super.resetWindowLayoutParams(windowParams);
        // The negative y offset is applied on top of the base class layout params and shifts the
        // window by 32 dp.
        windowParams.y = -DensityUtil.dpToPx(mActivity, 32);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dpToPx(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the delete button reaches the listener, and only when one is set; cancel falls
        // through to dismiss alone.
        if (id == ResourceIds.delete) {
            if (listener != null) {
                listener.onDelete();
            }
        }
        dismiss();
    }

    /**
     * Called once per delete tap, just before the dialog dismisses.
     */
    public interface DeleteListener {
        void onDelete();
    }
}
