package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;

/**
 * One photo of the freestyle view: the picture placed by a matrix (moved, scaled, rotated), with
 * its own border and glitch filter. save() keeps the matrix that restore() goes back to.
 */
public class FreeStyleLayout {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio = 20;
    private GlitchFilter glitchFilter;
    private Bitmap filtered;
    private GlitchFilter filteredBy;
    private int filteredProgress;

    public FreeStyleLayout(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Places the photo with its centre at (cx, cy), width in pixels and rotation in degrees.
     */
    public void place(float cx, float cy, float width, float degrees) {
        float scale = width / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        matrix.postRotate(degrees, cx, cy);
        save();
    }

    public void save() {
        savedMatrix.set(matrix);
    }

    public void restore() {
        matrix.set(savedMatrix);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float scale) {
        float[] center = getCenter();
        matrix.postScale(scale, scale, center[0], center[1]);
    }

    public void rotate(float degrees) {
        float[] center = getCenter();
        matrix.postRotate(degrees, center[0], center[1]);
    }

    /**
     * The view was resized by scale: the photo and its saved place follow.
     */
    public void scaleWithView(float scale) {
        matrix.postScale(scale, scale, 0, 0);
        savedMatrix.postScale(scale, scale, 0, 0);
    }

    public float[] getCenter() {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    /**
     * Whether the point (in view coordinates) falls on the photo.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setBorderColor(int color, boolean picker) {
        this.borderColor = color;
        this.pickerBorderColor = picker;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int ratio) {
        this.borderRatio = ratio;
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(GlitchFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * Draws the photo through the filter (its own, else the view's), then its border: the border
     * width is borderRatio per mille of the photo's shorter side, around the picture.
     */
    public void draw(Canvas canvas, GlitchFilter viewFilter, Paint paint) {
        GlitchFilter filter = glitchFilter != null ? glitchFilter : viewFilter;
        canvas.save();
        canvas.concat(matrix);
        if (borderColor != Color.TRANSPARENT && borderRatio > 0) {
            float border = Math.min(bitmap.getWidth(), bitmap.getHeight()) * borderRatio / 1000f;
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            canvas.drawRect(new RectF(-border, -border, bitmap.getWidth() + border, bitmap.getHeight() + border), borderPaint);
        }
        canvas.drawBitmap(getFiltered(filter), 0, 0, paint);
        canvas.restore();
    }

    private Bitmap getFiltered(GlitchFilter filter) {
        if (filter == null) {
            return bitmap;
        }
        int progress = filter instanceof AdjustableGlitchFilter ? ((AdjustableGlitchFilter) filter).getProgress() : 0;
        if (filtered == null || filteredBy != filter || filteredProgress != progress) {
            filtered = filter.apply(bitmap);
            filteredBy = filter;
            filteredProgress = progress;
        }
        return filtered;
    }
}
