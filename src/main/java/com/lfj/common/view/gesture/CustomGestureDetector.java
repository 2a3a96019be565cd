/*
 * Turns one touch stream into drag, pinch and turn callbacks. onTouchEvent first works out the
 * turn from the first two pointers, then feeds the same event to the scale detector and the
 * gesture detector. A callback goes out only when its listener is set. Each callback reads the
 * listener field when it fires, so listeners can be swapped at any time. lastAngle is the only
 * state kept between events.
 */
package com.lfj.common.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drag, pinch and two-finger turn in one detector: the platform GestureDetector and
 * ScaleGestureDetector, plus the angle between the first two fingers.
 */
public class CustomGestureDetector {
    private final GestureDetector gestureDetector;
    private final android.view.ScaleGestureDetector scaleDetector;
    private ScrollListener scrollListener;
    private ScaleListener scaleListener;
    private RotateListener rotateListener;
    /**
     * Angle in degrees from pointer 0 to pointer 1 at the last event with two or more pointers. It
     * keeps that value while fewer pointers are down.
     */
    private float lastAngle;

    public CustomGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags with more than one finger are dropped, so a pinch or a turn does not also
                // move the content.
                if (scrollListener != null && e2.getPointerCount() == 1) {
                    scrollListener.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        scaleDetector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(android.view.ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    // Each callback wraps the platform detector in a new ScaleGestureDetector, so
                    // listeners see only the scale factor and the focus.
                    scaleListener.onScale(new ScaleGestureDetector(detector));
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    scaleListener.onScaleBegin(new ScaleGestureDetector(detector));
                }
                return true;
            }

            @Override
            public void onScaleEnd(android.view.ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    scaleListener.onScaleEnd(new ScaleGestureDetector(detector));
                }
            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            // Only moves report a turn. On the event that adds a second finger the angle is just
            // stored, so the first move measures from that finger's own start rather than from an
            // old angle.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && rotateListener != null) {
                float delta = angle - lastAngle;
                // Wraps the delta into -180..180, so crossing atan2's ±180 line does not read as
                // nearly a full turn. Example: last 170, now -175 gives a raw -345, which becomes
                // +15.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                // The pivot is the midpoint of pointers 0 and 1.
                rotateListener.onRotate(delta, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            lastAngle = angle;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this detector.
        return true;
    }
}
