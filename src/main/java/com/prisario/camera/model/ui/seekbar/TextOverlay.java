/*
 * Draws a number in the host view's overlay, centred on a given x with its top at the host's top
 * edge. show updates text and position and adds the drawable only when not already shown; dismiss
 * removes it, and a later show adds it again.
 */
package com.prisario.camera.model.ui.seekbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The value shown above the seek bar thumb while it is dragged, drawn in the bar's overlay.
 */
public class TextOverlay extends Drawable {

    private final View mHost;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private int mX;
    private boolean mShown;

    public TextOverlay(View host) {
        mHost = host;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setShadowRadius(float radius) {
        if (radius > 0) {
            // A radius of 0 or less leaves any earlier shadow layer in place.
            mPaint.setShadowLayer(radius, 0, 0, 0x99000000);
        }
    }

    public void show(int value, int x) {
        mText = String.valueOf(value);
        mX = x;
        if (!mShown) {
            mShown = true;
            mHost.getOverlay().add(this);
        }
        // Bounds are reset on every show so a host resized since the last one is still covered.
        setBounds(0, 0, mHost.getWidth(), mHost.getHeight());
        invalidateSelf();
        mHost.invalidate();
    }

    public void dismiss() {
        if (mShown) {
            mShown = false;
            mHost.getOverlay().remove(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mText != null) {
            // A baseline at minus the ascent puts the top of the text at y 0.
            canvas.drawText(mText, mX, -mPaint.ascent(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
