/*
 * Draws a white 72 dp stroked circle centred on the last point given to showCameraFocus and clears
 * it one second after the latest call, using a negative x to mean hidden.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * The focus ring drawn where the preview was tapped; it fades after a second.
 */
public class CameraFocusView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFocusWidth;
    /**
     * -1 means hidden; onDraw tests only x, so the hide runnable resets x alone.
     */
    private float mFocusX = -1;
    private float mFocusY = -1;
    private final Runnable mHide = () -> {
        mFocusX = -1;
        invalidate();
    };

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFocusWidth = DensityUtil.dp2px(context, 72);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        mPaint.setColor(Color.WHITE);
    }

    public int getFocusWidth() {
        return mFocusWidth;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public void showCameraFocus(float x, float y) {
        mFocusX = x;
        mFocusY = y;
        // Removing the pending hide before reposting restarts the one-second timer, so quick
        // repeated taps keep the ring up until one second after the last tap.
        removeCallbacks(mHide);
        postDelayed(mHide, 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFocusX >= 0) {
            canvas.drawCircle(mFocusX, mFocusY, mFocusWidth / 2f, mPaint);
        }
    }
}
