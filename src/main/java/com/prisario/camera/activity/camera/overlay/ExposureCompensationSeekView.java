/*
 * Draws a vertical line beside the focus ring of the bound CameraFocusView, with a circle marking
 * the current value. show() makes it visible and schedules it to hide after two seconds.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;
import com.prisario.camera.model.ui.CameraFocusView;

/**
 * The exposure bar shown beside the focus ring for two seconds after a focus tap; the marker sits
 * at the exposure compensation (0..1, 0.5 neutral).
 */
public class ExposureCompensationSeekView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraFocusView mFocusView;
    private float mValue = 0.5f;
    /**
     * The hide action is one Runnable instance, so removeCallbacks in show() can cancel the
     * pending hide.
     */
    private final Runnable mHide = () -> setVisibility(View.INVISIBLE);

    public ExposureCompensationSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        setVisibility(View.INVISIBLE);
    }

    public void setCameraFocusView(CameraFocusView focusView) {
        mFocusView = focusView;
    }

    public void setExposureCompensation(float value) {
        mValue = value;
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        removeCallbacks(mHide);
        // Each show restarts the two-second timer, so repeated taps keep the bar visible.
        postDelayed(mHide, 2000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a focus view is set, or while its focus x is negative.
        if (mFocusView == null || mFocusView.getFocusX() < 0) {
            return;
        }
        float half = mFocusView.getFocusWidth() / 2f;
        // The line sits 12 dp to the right of the ring's right edge and spans the ring's height.
        float x = mFocusView.getFocusX() + half + DensityUtil.dp2px(getContext(), 12);
        float top = mFocusView.getFocusY() - half;
        float bottom = mFocusView.getFocusY() + half;
        canvas.drawLine(x, top, x, bottom, mPaint);
        // The marker rises from the bottom as the value grows. For a 100 px ring, 0.5 puts it 50
        // px above the bottom, in the middle, and 1 puts it at the top.
        canvas.drawCircle(x, bottom - (bottom - top) * mValue, DensityUtil.dp2px(getContext(), 5), mPaint);
    }
}
