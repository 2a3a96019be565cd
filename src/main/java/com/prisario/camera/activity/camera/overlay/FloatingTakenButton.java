/*
 * Draws two circles and handles its own touches. A drag moves the button with the finger through
 * translation, and a release with too little movement forwards a click to the bound TakenButton.
 * Both onPreferenceChanged and the setVisibility override tie visibility to the
 * "float_shutter_button" preference, so no caller can show the button while the setting is off.
 */
package com.prisario.camera.activity.camera.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.camera.model.ui.TakenButton;

import app.common.FuDataPreferences;

/**
 * A second, movable shutter over the preview (setting "float_shutter_button"). A tap clicks the
 * real shutter; a drag moves the button.
 */
public class FloatingTakenButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TakenButton mTakenButton;
    private boolean mWhiteTheme = true;
    /**
     * This is the finger position minus the current translation at touch down. Dragging therefore
     * keeps the offset between finger and button, instead of jumping the button to the finger.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The raw position at touch down is used only to measure how far the finger has travelled.
     */
    private float mDownRawX;
    private float mDownRawY;
    private boolean mMoved;

    public FloatingTakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPreferenceChanged();
    }

    public void bindTakeButton(TakenButton takenButton) {
        mTakenButton = takenButton;
    }

    public void setWhiteTheme(boolean whiteTheme) {
        mWhiteTheme = whiteTheme;
        invalidate();
    }

    public void onPreferenceChanged() {
        setVisibility(FuDataPreferences.getInstance().getBoolean("float_shutter_button", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request to show the button becomes GONE while the preference is off.
        if (visibility == View.VISIBLE && !FuDataPreferences.getInstance().getBoolean("float_shutter_button", false)) {
            visibility = View.GONE;
        }
        super.setVisibility(visibility);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX() - getTranslationX();
                mDownY = event.getRawY() - getTranslationY();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - mDownX;
                float y = event.getRawY() - mDownY;
                // Travel is measured as |dx| + |dy| in pixels. A move of 6 right and 5 down (11)
                // counts as a drag, while 4 and 5 (9) does not.
                if (Math.abs(event.getRawX() - mDownRawX) + Math.abs(event.getRawY() - mDownRawY) > 10) {
                    mMoved = true;
                }
                // The button follows the finger even below the threshold. The threshold only
                // decides whether the release counts as a tap.
                setTranslationX(x);
                setTranslationY(y);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mTakenButton != null) {
                    // A tap runs the real shutter's click handling through callOnClick.
                    mTakenButton.callOnClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer disc is translucent (alpha 0xCC), and the inner disc is 70% of the radius in
        // solid white or black, depending on the theme.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(mWhiteTheme ? 0xCCFFFFFF : 0xCC333333);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(mWhiteTheme ? Color.WHITE : Color.BLACK);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.7f, mPaint);
    }
}
