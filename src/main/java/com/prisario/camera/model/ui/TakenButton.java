/*
 * Draws the shutter from its fields on each onDraw: an outer ring, a progress arc from the top
 * only while recording with progress above 0, and a filled circle when idle or a square otherwise,
 * red in record mode. Setters store the value and redraw. Haptic feedback is read from preferences
 * at construction and can be changed later; setLocation hands moves and resizes to a lazily made
 * TakenButtonAnimation.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.prisario.camera.activity.camera.bottom.TakenButtonAnimation;

import app.common.FuDataPreferences;

/**
 * The shutter. State 0 idle, 1 burst or countdown running, 2 recording. In record mode the centre
 * is red; while recording a progress arc runs round the ring.
 */
public class TakenButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mState;
    private boolean mRecordModel;
    private boolean mWhiteTheme = true;
    private boolean mVibrationFeedback;
    private float mProgress;
    private TakenButtonAnimation mAnimation;

    public TakenButton(Context context) {
        this(context, null);
    }

    public TakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVibrationFeedback = FuDataPreferences.getInstance().getBoolean("vibration_feedback", false);
        setClickable(true);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        if (state != 2) {
            // Leaving the recording state resets progress so the next recording's arc starts
            // empty.
            mProgress = 0;
        }
        invalidate();
    }

    public boolean isRecordModel() {
        return mRecordModel;
    }

    public void setRecordModel(boolean recordModel) {
        mRecordModel = recordModel;
        invalidate();
    }

    public void setWhiteTheme(boolean whiteTheme) {
        mWhiteTheme = whiteTheme;
        invalidate();
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        mVibrationFeedback = vibrationFeedback;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * location: width, height, bottom margin, alpha (0-255); -1 keeps the current value.
     */
    public void setLocation(int[] location, boolean animate) {
        if (mAnimation == null) {
            mAnimation = new TakenButtonAnimation(this);
        }
        // The clone means later writes to the caller's array do not reach the animation.
        mAnimation.animateToLocation(location.clone(), animate);
    }

    @Override
    public boolean performClick() {
        if (mVibrationFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the smaller side and the stroke is a tenth of it; the ring sits at
        // radius minus half the stroke so its outer edge meets the view edge, e.g. 100 px gives
        // radius 50, stroke 5, ring radius 47.5.
        float radius = Math.min(cx, cy);
        float stroke = radius * 0.1f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mWhiteTheme ? Color.WHITE : 0xFF333333);
        canvas.drawCircle(cx, cy, radius - stroke / 2, mPaint);
        if (mState == 2 && mProgress > 0) {
            mPaint.setColor(0xFFFF4F7B);
            // Inset by half a stroke so the arc lies on the ring; progress above 1 is capped at a
            // full circle.
            mArcRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
            canvas.drawArc(mArcRect, -90, 360 * Math.min(1f, mProgress), false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRecordModel ? 0xFFFF3B30 : (mWhiteTheme ? Color.WHITE : 0xFF333333));
        if (mState == 0) {
            canvas.drawCircle(cx, cy, radius * 0.78f, mPaint);
        } else {
            // States 1 and 2 draw a square of side 0.7 radius, 35 px for radius 50.
            float half = radius * 0.35f;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, mPaint);
        }
    }
}
