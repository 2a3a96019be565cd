/*
 * Base class for stickers: holds the placement matrix, flip flags and alpha, while subclasses
 * supply size, drawable and drawing. Scale and rotation are read back from the matrix, assuming
 * uniform scale plus rotation. contains maps the local corners to the screen and undoes the
 * rotation on both corners and touch point. The box is then axis-aligned and the point is tested
 * against it.
 */
package com.prisario.camera.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Content spans getWidth() x getHeight() in local coordinates and is placed on screen by matrix.
 * The float arrays are reused buffers, so concurrent calls would overwrite each other's results.
 */
public abstract class Sticker {
    private final float[] matrixValues = new float[9];
    private final float[] rotatedCorners = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Starts at 0 and is only stored for callers; the draw method shown in DrawableSticker does
     * not read it.
     */
    private float alpha;
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    // Bounding box of the given x/y pairs, rounded to one decimal place.
    private void computeBounds(RectF rect, float[] points) {
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < points.length; i += 2) {
            float x = Math.round(10.0F * points[(i - 1)]) / 10.0F;
            float y = Math.round(10.0F * points[i]) / 10.0F;
            rect.left = (x < rect.left ? x : rect.left);
            rect.top = (y < rect.top ? y : rect.top);
            rect.right = (x > rect.right ? x : rect.right);
            rect.bottom = (y > rect.bottom ? y : rect.bottom);
        }
        rect.sort();
    }

    /**
     * Indexes follow Matrix value order: 0 is MSCALE_X, 1 is MSKEW_X and 3 is MSKEW_Y.
     */
    public float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }

    public Sticker setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix do not move the sticker.
        this.matrix.set(matrix);
        return this;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        this.flippedHorizontally = flipped;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public void getCenter(PointF point) {
        // Local center, e.g. a 200x100 sticker gives (100, 50).
        point.set(1.0F * getWidth() / 2.0F, 1.0F * getHeight() / 2.0F);
    }

    public void getMappedCenter(PointF point, float[] dst, float[] src) {
        getCenter(point);
        src[0] = point.x;
        src[1] = point.y;
        // dst and src are caller buffers of at least two floats; point ends up holding the center
        // in screen coordinates.
        mapPoints(dst, src);
        point.set(dst[0], dst[1]);
    }

    /**
     * Fills x/y pairs in the order top-left, top-right, bottom-left, bottom-right; a horizontal
     * flip swaps the x values between pairs and a vertical flip swaps the y values.
     */
    public void getCorners(float[] corners) {
        if (!this.flippedHorizontally) {
            if (!this.flippedVertically) {
                corners[0] = 0.0F;
                corners[1] = 0.0F;
                corners[2] = getWidth();
                corners[3] = 0.0F;
                corners[4] = 0.0F;
                corners[5] = getHeight();
                corners[6] = getWidth();
                corners[7] = getHeight();
            } else {
                corners[0] = 0.0F;
                corners[1] = getHeight();
                corners[2] = getWidth();
                corners[3] = getHeight();
                corners[4] = 0.0F;
                corners[5] = 0.0F;
                corners[6] = getWidth();
                corners[7] = 0.0F;
            }
        } else if (!this.flippedVertically) {
            corners[0] = getWidth();
            corners[1] = 0.0F;
            corners[2] = 0.0F;
            corners[3] = 0.0F;
            corners[4] = getWidth();
            corners[5] = getHeight();
            corners[6] = 0.0F;
            corners[7] = getHeight();
        } else {
            corners[0] = getWidth();
            corners[1] = getHeight();
            corners[2] = 0.0F;
            corners[3] = getHeight();
            corners[4] = getWidth();
            corners[5] = 0.0F;
            corners[6] = 0.0F;
            corners[7] = 0.0F;
        }

    }

    public void mapPoints(float[] dst, float[] src) {
        this.matrix.mapPoints(dst, src);
    }

    public float computeScale(Matrix matrix) {
        // For rotation θ and uniform scale s, values 0 and 3 are s·cosθ and s·sinθ, so the root of
        // their squares is s; e.g. s = 2 at 90° gives sqrt(0 + 4) = 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, 0), 2.0D) + Math.pow(getMatrixValue(matrix, 3), 2.0D));
    }

    public Sticker setFlippedVertically(boolean flipped) {
        this.flippedVertically = flipped;
        return this;
    }

    /**
     * Does nothing here; subclasses override it to drop their content and call super.
     */
    public void release() {
    }

    public boolean contains(float[] point) {
        Matrix rotateMatrix = new Matrix();
        // Rotating by minus the sticker's angle makes its box axis-aligned, so a plain rectangle
        // test works for rotated stickers.
        rotateMatrix.setRotate(-getRotation());
        getCorners(this.cornerPoints);
        mapPoints(this.transformedCorners, this.cornerPoints);
        rotateMatrix.mapPoints(this.rotatedCorners, this.transformedCorners);
        // The touch point gets the same rotation, so it stays in the same frame as the corners.
        rotateMatrix.mapPoints(this.touchPoint, point);
        computeBounds(this.bounds, this.rotatedCorners);
        return this.bounds.contains(this.touchPoint[0], this.touchPoint[1]);
    }

    public float computeRotation(Matrix matrix) {
        // For rotation θ, value 1 is −s·sinθ and value 0 is s·cosθ, so −atan2 recovers θ in
        // degrees; e.g. setRotate(30) reads back as 30.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, 1), getMatrixValue(matrix, 0)));
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public abstract Drawable getDrawable();

    public boolean isFlippedHorizontally() {
        return this.flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return this.flippedVertically;
    }

    public Matrix getMatrix() {
        // Returns the live matrix, so changing it moves the sticker directly.
        return this.matrix;
    }

    public float getScaledWidth() {
        // e.g. a width of 200 at scale 1.5 gives 300.
        return computeScale(this.matrix) * getWidth();
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public float getRotation() {
        return computeRotation(this.matrix);
    }
}
