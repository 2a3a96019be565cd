package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editors' picture area: tells its listener each new size, so the picture can be fitted in.
 */
public class EditFrameLayout extends FrameLayout {

    private ViewSizeChangeListener listener;

    public EditFrameLayout(Context context) {
        super(context);
    }

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
            listener.onSizeChanged(w, h);
        }
    }

    /**
     * The single-photo editor names the call onViewSizeChanged, the frame tool onSizeChanged;
     * each overrides its own.
     */
    public interface ViewSizeChangeListener {
        default void onViewSizeChanged(int width, int height) {
        }

        default void onSizeChanged(int width, int height) {
        }
    }
}
