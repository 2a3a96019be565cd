package com.prisario.camera.model.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon of the camera popups, kept by the RotateManager while it is attached.
 */
public class RotateImageView extends AppCompatImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotateManager.getInstance().add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        RotateManager.getInstance().remove(this);
        super.onDetachedFromWindow();
    }
}
