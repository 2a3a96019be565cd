/*
 * Passes each size change of the layout to one optional listener after the framework has handled
 * it, giving only the new width and height.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports its size changes.
 */
public class FrameLayoutObserver extends FrameLayout {

    private OnSizeChangedListener mListener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public FrameLayoutObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // The old size is dropped, so the listener cannot tell a first layout from a resize.
            mListener.onSizeChanged(w, h);
        }
    }
}
