package com.lfj.common.view.gesture;

import android.view.MotionEvent;

/**
 * One-finger drags of a CustomGestureDetector (distances as GestureDetector gives them: last
 * point minus new point).
 */
public interface ScrollListener {
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
