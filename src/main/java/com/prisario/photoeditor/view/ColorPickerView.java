/*
 * A custom View that samples a bitmap at a touch point: onTouchEvent clamps the touch to the view,
 * scales it from view to bitmap coordinates, reads that pixel and reports it opaque, while onDraw
 * draws a ring at the last point.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Eyedropper over a snapshot of the edited picture: the finger moves a ring, and the colour under
 * it goes to the listener. The host shows the view with setCurrentBitmap + reset and hides it in
 * its onColorPickerEnd.
 */
public class ColorPickerView extends View {
    private Bitmap currentBitmap;
    private float pickX;
    private float pickY;
    private ColorPickerChangeListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        ringPaint.setColor(0xFFFFFFFF);
    }

    public void setOnColorPickerChangeListener(ColorPickerChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /**
     * Puts the ring back in the middle.
     */
    public void reset() {
        // Before the first layout, width and height are 0, so the ring lands in the top-left
        // corner.
        pickX = getWidth() / 2f;
        pickY = getHeight() / 2f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a snapshot or before layout there is nothing to sample, and a zero width would
        // divide by zero below; the event is still consumed.
        if (currentBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        // Clamping to width - 1 keeps the scaled coordinate inside the bitmap.
        pickX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
        pickY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
        // Example: in a 1000 px wide view over a 500 px bitmap, a touch at 999 gives x = 999 * 500
        // / 1000 = 499.
        int x = (int) (pickX * currentBitmap.getWidth() / getWidth());
        int y = (int) (pickY * currentBitmap.getHeight() / getHeight());
        int color = currentBitmap.getPixel(Math.min(x, currentBitmap.getWidth() - 1), Math.min(y, currentBitmap.getHeight() - 1));
        invalidate();
        if (listener != null) {
            // Alpha is forced to 0xFF, so a transparent pixel still reports its colour channels as
            // an opaque colour.
            listener.onColorPicker(color | 0xFF000000);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring radius is 16 dp, converted through the screen density.
        float radius = getResources().getDisplayMetrics().density * 16;
        canvas.drawCircle(pickX, pickY, radius, ringPaint);
    }

    public interface ColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }
}
