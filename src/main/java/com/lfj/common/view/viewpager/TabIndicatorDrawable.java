/*
 * Draws a bar of fixed width and height whatever its bounds are: draw centres it horizontally and
 * rests it on the bottom edge. The one Paint holds the colour, alpha and filter given through the
 * Drawable setters, and each setter invalidates so the next draw uses the new value.
 */
package com.lfj.common.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Tab indicator of a fixed size: a rounded bar centred at the bottom of the tab. TabLayout tints
 * it with the indicator colour.
 */
public class TabIndicatorDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mWidth;
    private final int mHeight;

    public TabIndicatorDrawable(Context context, int width, int height) {
        mWidth = width;
        mHeight = height;
        // Black until a tint is set.
        mPaint.setColor(0xff000000);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float left = bounds.centerX() - mWidth / 2f;
        mRect.set(left, bounds.bottom - mHeight, left + mWidth, bounds.bottom);
        // A corner radius of half the height gives fully rounded ends. Example: width 40, height 6
        // and bounds 0..200 give 80..120 with radius 3.
        canvas.drawRoundRect(mRect, mHeight / 2f, mHeight / 2f, mPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Only the height is reported; the width of the bounds is left to whoever sets them.
        return mHeight;
    }

    @Override
    public void setTint(int tintColor) {
        // The tint replaces the paint colour outright, alpha included.
        mPaint.setColor(tintColor);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the bar covers only part of its bounds and has rounded ends.
        return PixelFormat.TRANSLUCENT;
    }
}
