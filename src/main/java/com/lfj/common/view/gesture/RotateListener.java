package com.lfj.common.view.gesture;

/**
 * Two-finger turns of a CustomGestureDetector: the angle turned since the last event, in
 * degrees, about the fingers' midpoint (ox, oy).
 */
public interface RotateListener {
    void onRotate(float rotate, float ox, float oy);
}
