/*
 * Draws a spinning grey arc while started and keeps it moving by scheduling its own invalidation
 * about every 16 ms from draw. start records the time from which the arc's angle is measured. stop
 * clears running, so the next draw returns before it schedules another frame.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A turning arc in the middle of its bounds while started (a picture being loaded); nothing when
 * stopped.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF8E8E8E);
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        // A tenth of the shorter side, so bounds of 200 by 100 give a radius of 10.
        float radius = Math.min(getBounds().width(), getBounds().height()) / 10f;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // One full turn per second: 250 ms after start gives 250 * 360 / 1000 = 90 degrees.
        float angle = (SystemClock.uptimeMillis() - startTime) % 1000 * 360 / 1000f;
        // Sweeps 270 of the 360 degrees, and the gap makes the rotation visible.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angle, 270, false, paint);
        scheduleSelf(new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        }, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the stroke covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
