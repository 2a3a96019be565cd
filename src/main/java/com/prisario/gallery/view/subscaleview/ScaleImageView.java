/*
 * Zooms and pans by transforming the view itself, not an image matrix. The ScaleGestureDetector's
 * listener multiplies a running scale, clamps it to 1..maxScale and pivots at the fingers' focus,
 * while onTouchEvent adds one-finger moves to the translation when zoomed. The listener and
 * onTouchEvent share scale, lastX and lastY.
 */
package com.prisario.gallery.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A preview picture that zooms with two fingers (1x to 4x, or the set maximum, about the fingers'
 * focus) while zoom is enabled and, zoomed, moves with one finger; a zoomed picture keeps the touch
 * so the pager does not turn the page.
 */
public class ScaleImageView extends AppCompatImageView {
    private float maxScale = 4f;
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled = true;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 3 with a factor of 1.5 gives 4.5, held at a maxScale of 4; a
                // pinch that would go below 1 stays at 1.
                scale = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * True once a picture is shown.
     */
    public boolean isReady() {
        return getDrawable() != null;
    }

    public void resetScaleAndCenter() {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
    }

    /**
     * Takes effect on the next pinch; a scale above the new maximum is kept until that pinch
     * clamps it.
     */
    public void setMaxZoomRatio(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            resetScaleAndCenter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            if (scale > 1f && event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
            }
            // Updated on every event, down included, so the first move of a drag is measured from
            // where the finger went down and not from an earlier gesture.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Back at scale 1 the picture snaps to center, whatever it was dragged to while
            // zoomed.
            if (scale == 1f) {
                setTranslationX(0);
                setTranslationY(0);
            }
            // Keeps the pager from taking the touch while zoomed or during a pinch.
            if (scale > 1f || event.getPointerCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
