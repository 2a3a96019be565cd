/*
 * Gets a pinch's begin, each step and its end, each with the span change and the focus.
 */
package com.lfj.common.view.gesture;

/**
 * Pinches of a CustomGestureDetector.
 */
public interface ScaleListener {
    void onScale(ScaleGestureDetector detector);

    void onScaleBegin(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);
}
