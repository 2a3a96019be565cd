/*
 * Keeps two bitmaps: source, the picture as given, and result, a mutable copy that strokes paint
 * into through resultCanvas. result is shown through drawMatrix, which is the fit in baseMatrix
 * followed by the user's zoom and move in userMatrix. Touches are mapped back through its inverse,
 * so paths are in picture pixels. After each finished stroke, result is written to a PNG in the
 * cache and pushed to DrawManager; undo and redo paths come back through setCacheFilePath.
 * setImageBitmap must run before any touch is handled, and a pen must be set for strokes to start.
 */
package com.lfj.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Draws with a pen on a copy of a picture: one finger strokes, two fingers zoom and move it (as
 * the configure allows). Each stroke is kept as a state in DrawManager for undo and redo.
 */
public class DrawView extends View {

    /**
     * Filtering smooths the bitmap when the matrix scales it.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    /**
     * drawMatrix and inverse are scratch matrices rebuilt by each getDrawMatrix or toImage call,
     * so callers must not keep them.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap source;
    private Bitmap result;
    private Canvas resultCanvas;
    private DrawConfigure configure = new DrawConfigure();
    private Pen pen;
    private boolean drawEnable;
    private Path path;
    // Whether the current path has painted anything yet.
    private boolean stroked;
    /**
     * Goes into the state file names, so two saves in the same millisecond still get different
     * files.
     */
    private int stateCount;
    private float lastX;
    private float lastY;
    /**
     * Finger distance and midpoint from the previous zoom step, in view pixels.
     */
    private float lastDistance;
    private float lastMidX;
    private float lastMidY;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setDrawConfigure(DrawConfigure configure) {
        this.configure = configure;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        // Strokes are painted into a mutable ARGB_8888 copy, and the given bitmap is kept as
        // source for the pens.
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(result);
        userMatrix.reset();
        updateBaseMatrix();
        // The first state is the untouched picture, and reset deletes the previous drawing's
        // files; if the save fails, saveState returns null and reset keeps no state.
        DrawManager.getInstance().reset(saveState());
        invalidate();
    }

    /**
     * Shows the drawing state kept in the file (undo / redo); null keeps the present one.
     */
    public void setCacheFilePath(String path) {
        if (path == null) {
            return;
        }
        Bitmap state = BitmapFactory.decodeFile(path);
        if (state != null) {
            // Clears to transparent first, so transparent pixels of the saved state do not keep
            // strokes from the present one.
            result.eraseColor(0);
            // The state is drawn at 0,0 without scaling, so it must have result's size, which it
            // does because saveState writes result itself.
            resultCanvas.drawBitmap(state, 0, 0, null);
            invalidate();
        }
    }

    /**
     * The drawn picture, at the source picture's size.
     */
    public Bitmap createSaveBitmap() {
        // A copy, so later strokes on result leave the returned bitmap unchanged.
        return result.copy(Bitmap.Config.ARGB_8888, false);
    }

    private String saveState() {
        File dir = new File(getContext().getCacheDir(), "draw");
        dir.mkdirs();
        // Names look like state_<millis>_0.png, in a draw folder under the app's cache.
        File file = new File(dir, "state_" + System.currentTimeMillis() + "_" + (stateCount++) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so undo gets back the exact pixels; the quality value of 100 is
            // ignored for PNG.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write returns null, which callers take as no new state.
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone on each size change while userMatrix
        // is kept.
        updateBaseMatrix();
    }

    /**
     * Fits the picture into the view, centred.
     */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1080 x 1920 view and a 2000 x 1000 picture give min(0.54, 1.92) = 0.54; the picture
        // becomes 1080 x 540 and is moved down by (1920 - 540) / 2 = 690.
        float scale = Math.min(getWidth() * 1f / source.getWidth(), getHeight() * 1f / source.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - source.getWidth() * scale) / 2, (getHeight() - source.getHeight() * scale) / 2);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies userMatrix after the fit, so zoom and move act in view pixels on the
        // fitted picture.
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (result != null) {
            canvas.drawBitmap(result, getDrawMatrix(), bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (drawEnable && pen != null) {
                    float[] point = toImage(event.getX(), event.getY());
                    path = new Path();
                    path.moveTo(point[0], point[1]);
                    // A tiny second segment means a tap without movement still has a segment to
                    // stroke on lift.
                    path.lineTo(point[0] + 0.1f, point[1]);
                    stroked = false;
                    lastX = point[0];
                    lastY = point[1];
                }
                // Returning true on every down keeps the gesture coming here even while drawing is
                // off, so two-finger zoom still works.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the stroke into a zoom.
                if (path != null && stroked) {
                    // Paint already put down is saved as its own state before the zoom ends the
                    // stroke; a stroke that painted nothing saves no state.
                    pushState();
                }
                path = null;
                lastDistance = distance(event);
                lastMidX = (event.getX(0) + event.getX(1)) / 2;
                lastMidY = (event.getY(0) + event.getY(1)) / 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    zoom(event);
                } else if (path != null) {
                    float[] point = toImage(event.getX(), event.getY());
                    // The last point becomes the control point and the midpoint between it and the
                    // new point the end, so the joins between moves are curves rather than
                    // corners.
                    path.quadTo(lastX, lastY, (point[0] + lastX) / 2, (point[1] + lastY) / 2);
                    lastX = point[0];
                    lastY = point[1];
                    drawStroke();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    // Adds the last half segment up to the final point, which the quadTo midpoints
                    // stopped short of.
                    path.lineTo(lastX, lastY);
                    drawStroke();
                    path = null;
                    pushState();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke saves no state.
                path = null;
                return true;
        }
        return true;
    }

    /**
     * Strokes the whole path so far; the pens paint fixed pixels (texture or source), so painting
     * a part again leaves it the same.
     */
    private void drawStroke() {
        if (path == null) {
            return;
        }
        float[] values = new float[9];
        getDrawMatrix().getValues(values);
        // Pen widths are in view pixels while the path is in picture pixels, so the width is
        // divided by the total scale. A 96 px pen at scale 0.54 paints 96 / 0.54 ≈ 178 picture
        // pixels, the same width on screen at any zoom.
        pen.draw(resultCanvas, path, configure.getPenWidth() / values[Matrix.MSCALE_X], source);
        stroked = true;
        invalidate();
    }

    private void pushState() {
        String state = saveState();
        if (state != null) {
            DrawManager.getInstance().push(state);
        }
    }

    private void zoom(MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        if (configure.isScaleEnabled()) {
            float distance = distance(event);
            float[] values = new float[9];
            userMatrix.getValues(values);
            float current = values[Matrix.MSCALE_X];
            // A previous distance of 0, with both fingers on one spot, gives no zoom instead of a
            // division by zero.
            float scale = lastDistance == 0 ? 1 : distance / lastDistance;
            // Clamps the step so the user scale after it stays between min and max: at a current
            // scale of 3.5 with max 4, a step of 1.5 is cut to 4 / 3.5 ≈ 1.14.
            scale = Math.max(configure.getMinScale() / current, Math.min(scale, configure.getMaxScale() / current));
            // Scaling about the finger midpoint keeps the picture point under the fingers in
            // place.
            userMatrix.postScale(scale, scale, midX, midY);
            lastDistance = distance;
        }
        if (configure.isTranslateEnabled()) {
            // Moves the picture by how far the midpoint travelled since the last step.
            userMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
        }
        // Updated whatever the flags are, so each step moves only by its own travel.
        lastMidX = midX;
        lastMidY = midY;
        invalidate();
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float[] toImage(float x, float y) {
        // Maps a view point back into picture pixels, undoing what onDraw applies; if the matrix
        // cannot be inverted, inverse keeps its last value.
        getDrawMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }
}
