/*
 * Turns a mostly vertical one-finger drag into a translation of the whole layout and, on release,
 * into a close or detail callback. onInterceptTouchEvent watches each gesture from its down event
 * and takes it over once the finger has moved vertically more than the touch slop and more than
 * twice as far as sideways. From then on onTouchEvent moves the layout by the vertical distance
 * from the down point. Release always springs the layout back before the listener hears of it.
 */
package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Follows a vertical drag of the preview: dragged down past a quarter of its height it closes,
 * dragged up past an eighth it asks for the details; otherwise it springs back. Sideways drags
 * stay with the pager.
 */
public class SlideUpLayout extends FrameLayout {

    public interface SlideUpListener {
        void onClose();

        void onDetail();
    }

    private final int touchSlop;
    private SlideUpListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlideUpLayout(Context context) {
        this(context, null);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideUpListener(SlideUpListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Example with a slop of 16: dx 10, dy 25 starts a drag (25 > 16, 25 > 20), but dx
                // 15, dy 25 does not (25 < 30), so the child keeps the touch.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    dragging = true;
                }
                break;
        }
        // Once dragging is true every later event of the gesture is intercepted; only the next
        // ACTION_DOWN clears it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw screen coordinates from the stored down point, so the layout's own translation never
        // feeds back into the distance.
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down lets the rest of the gesture reach this view when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0);
                // A cancel only springs back; with a height of 800, dy above 200 closes, dy below
                // -100 asks for details, and anything between does nothing.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (dy > getHeight() / 4f) {
                        listener.onClose();
                    } else if (dy < -getHeight() / 8f) {
                        listener.onDetail();
                    }
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
