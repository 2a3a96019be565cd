/*
 * Collects a custom aspect ratio as two decimal numbers and reports them to a RatioSetListener.
 * create stores the starting RatioEntity in the fragment arguments, and onCreateView reads it
 * back, prefills both fields and keeps the range tip hidden. Confirm parses both fields as floats.
 * It calls the listener and dismisses only if each value lies between 0.5 and 2; otherwise the tip
 * is shown and the dialog stays open.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtil;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import utils.DrawableUtils;

public class DialogCustomRatio extends BDialog<BaseActivity> implements View.OnClickListener {

    private static final String KEY_RATIO_ENTITY = "key_ratio_entity";
    private RatioEntity currentRatioEntity;

    private AppCompatEditText etWidth;
    private AppCompatEditText etHeight;
    private RatioSetListener listener;
    private AppCompatTextView tvCustomRatioTip;

    /**
     * The fragment framework keeps the arguments, so the entity is available again when the dialog
     * is recreated.
     */
    public static DialogCustomRatio create(RatioEntity ratioEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RATIO_ENTITY, ratioEntity);
        DialogCustomRatio dialogCustomRatio = new DialogCustomRatio();
        dialogCustomRatio.setArguments(bundle);
        return dialogCustomRatio;
    }

    public void setListener(RatioSetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entity's width and height are read just below, so the dialog must be built through
        // create with an entity.
        if (getArguments() != null) {
            currentRatioEntity = getArguments().getParcelable(KEY_RATIO_ENTITY);
        }
        View layoutView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogCustomRatio, null);
        layoutView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        layoutView.findViewById(ResourceIds.confirm).setOnClickListener(this);
        etWidth = layoutView.findViewById(ResourceIds.etWidth);
        etHeight = layoutView.findViewById(ResourceIds.etHeight);
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);
        tvCustomRatioTip = layoutView.findViewById(ResourceIds.tvCustomRatioTip);

        etWidth.setText(String.valueOf(currentRatioEntity.getWidth()));
        etHeight.setText(String.valueOf(currentRatioEntity.getHeight()));
        tvCustomRatioTip.setVisibility(View.GONE);

        // After 300 ms the caret moves to the end of the width field and the keyboard opens on it.
        layoutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                etWidth.setSelection(etWidth.getText().length());
                KeyboardUtil.showKeyboard(etWidth, mActivity);
            }
        }, 300);
        return layoutView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
        super.resetWindowLayoutParams(windowParams);
        // Offsets the window by 32 dp in negative y, on top of the layout params the base class
        // set.
        windowParams.y = -DensityUtil.dpToPx(mActivity, 32);
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRectDrawable(Color.WHITE, DensityUtil.dpToPx(mActivity, 14));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.cancel) {
            dismiss();
        } else if (id == ResourceIds.confirm) {
            // A field that fails to parse leaves its value at 0, which is below the 0.5 floor, so
            // checkSize rejects it and shows the tip.
            float width = 0;
            float height = 0;
            try {
                width = Float.parseFloat(etWidth.getText().toString());
                height = Float.parseFloat(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (checkSize(width, height)) {
                listener.onRatioSet(width, height);
                dismiss();
            }
        } else if (id == ResourceIds.etWidth) {
            etWidth.setSelection(etWidth.getText().length());
            KeyboardUtil.showKeyboard(etWidth, mActivity);
        } else if (id == ResourceIds.etHeight) {
            etHeight.setSelection(etHeight.getText().length());
            KeyboardUtil.showKeyboard(etHeight, mActivity);
        }
    }

    /**
     * Each number is bounded on its own, inclusive at both ends; their quotient is not checked.
     * 1.5 and 1 pass, 3 and 1 fail on width, and 2 with 0.5 passes, giving a 4:1 ratio.
     */
    private boolean checkSize(float width, float height) {
        if (width > 2 || width < 0.5 || height > 2 || height < 0.5) {
            tvCustomRatioTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard from the width field before closing.
        KeyboardUtil.hideKeyboard(etWidth, mActivity);
        super.dismiss();
    }

    /**
     * Called with the two numbers as typed, after both have passed checkSize.
     */
    public interface RatioSetListener {
        void onRatioSet(float ratioWidth, float ratioHeight);
    }
}
