package com.lfj.common.view.gesture;

/**
 * The pinch a ScaleListener receives: the platform detector's state.
 */
public class ScaleGestureDetector {
    private final android.view.ScaleGestureDetector detector;

    ScaleGestureDetector(android.view.ScaleGestureDetector detector) {
        this.detector = detector;
    }

    /**
     * The change of the fingers' span since the last event (1 = none).
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
