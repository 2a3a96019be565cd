/*
 * A text button that shows the download state of a material group. setState switches its text and
 * background colour and restarts progress, while setProgress only stores a fraction and redraws.
 * In the downloading state, onDraw paints a layer from the left edge whose width follows that
 * fraction, underneath the text.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import photo.beauty.sticker.ar.camera.R;

/**
 * The download button of a material group. State 0 not downloaded ("Download"), 1 downloading
 * (the progress fills the button), 2 downloaded ("Use").
 */
public class ButtonProgressView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at -1 so that the constructor's setState(0) gets past the same-state check and
     * applies text and colour.
     */
    private int mState = -1;
    private float mProgress;

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setState(0);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Setting the current state again returns early and keeps mProgress; any new state
        // restarts progress at 0.
        if (mState == state) {
            return;
        }
        mState = state;
        mProgress = 0;
        // Any state other than 0 or 1 shows the "Use" text and the done colour.
        setText(state == 0 ? R.string.more_download : state == 1 ? R.string.more_downloading : R.string.more_use);
        setBackgroundColor(ContextCompat.getColor(getContext(), state == 2 ? R.color.more_button_done : R.color.colorAccent));
        invalidate();
    }

    /**
     * progress 0..1, shown while downloading.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == 1) {
            mPaint.setColor(0x55FFFFFF);
            // With mProgress 0.5 on a 200 px wide button, the layer covers x 0 to 100; it is drawn
            // before super.onDraw so the text stays on top.
            canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
