/*
 * Marks itself pressed on touch down and unpressed on up or cancel, telling an optional listener
 * each time; moves and other actions are ignored.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Reports when it is pressed and released (the hold-to-compare button).
 */
public class TouchStateImageView extends AppCompatImageView {

    private OnTouchStateChangedListener mListener;

    public interface OnTouchStateChangedListener {
        void onTouchStateChanged(boolean pressed);
    }

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChangedListener(OnTouchStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (mListener != null) {
                mListener.onTouchStateChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (mListener != null) {
                mListener.onTouchStateChanged(false);
            }
        }
        // Consuming every event keeps the later up or cancel coming here; this view never performs
        // a click.
        return true;
    }
}
