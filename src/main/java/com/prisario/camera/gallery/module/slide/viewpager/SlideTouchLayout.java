/*
 * Stops the slideshow on the first touch after the layout is shown: dispatchTouchEvent calls the
 * activity's stopSlide once, and setVisibility(VISIBLE) rearms it. Touches still reach the
 * children.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.prisario.camera.gallery.activity.PhotoPreviewActivity;

public class SlideTouchLayout extends LinearLayout {
    private boolean hasCallStop;

    public SlideTouchLayout(Context context) {
        super(context);
    }

    public SlideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!hasCallStop) {
            ((PhotoPreviewActivity) getContext()).stopSlide();
            hasCallStop = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            hasCallStop = false;
        }
        super.setVisibility(visibility);
    }
}
