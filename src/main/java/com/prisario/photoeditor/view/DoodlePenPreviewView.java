/*
 * A plain View whose only state is a width; each setPaintStrokeWidth call redraws one white filled
 * circle at the view's centre.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the pen's width as a circle in its middle while the width slider is held.
 */
public class DoodlePenPreviewView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;

    public DoodlePenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setPaintStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width, so the circle's diameter equals the pen width in the same
        // units; a width of 0 draws nothing visible.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, strokeWidth / 2, paint);
    }
}
