/*
 * Keeps a bitmap, a crop window in that bitmap's pixels, and a mapping (mScale, mOffsetX,
 * mOffsetY) from image pixels to view pixels that updateLayout recomputes when the view or the
 * bitmap changes. Each change to the window, whether from a setter, a rotation or flip, or a drag,
 * ends in onCropWindowChanged, which reports the rounded size and redraws. Touch points are turned
 * into image pixels before any hit test or resize, so all window arithmetic stays in one
 * coordinate space. Saving takes a snapshot of the bitmap and the rounded window and does its work
 * on a background thread.
 */
package com.prisario.camera.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.UiHandler;

import java.io.FileOutputStream;
import java.io.OutputStream;

import executor.BackgroundExecutor;

/**
 * Shows an image with a crop window over it. The window is moved by dragging inside it and resized
 * by its edges and corners, keeping the aspect ratio while it is fixed. Rotation and flips are
 * applied to the shown image, so the window and the saved crop are in the shown image's pixels.
 */
public class CropImageView extends View {
    /**
     * Smallest window side, in image pixels, that a drag resize allows, unless the image is
     * smaller; the getMinCropResult methods report the same value.
     */
    private static final int MIN_CROP_RESULT_SIZE = 40;
    /**
     * Bit flags, so a corner combines two of them; top-left is 1 | 2 = 3.
     */
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius is 8dp. It also sets the inset around the image and the touch range for
     * grabbing edges.
     */
    private final float mHandleRadius;

    private Bitmap mBitmap;
    // The crop window in image pixels.
    private final RectF mCropRect = new RectF();
    /**
     * Image-to-view scale. It stays 0 until both a bitmap and a laid-out size exist, and onDraw
     * and onTouchEvent check for that.
     */
    private float mScale;
    private float mOffsetX;
    private float mOffsetY;

    private boolean mFixAspectRatio;
    /**
     * Width-to-height ratio parts, used only while mFixAspectRatio is true. mAspectRatioY must not
     * be 0, because the ratio divides by it.
     */
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;

    // Edges held by the current drag, 0 while the whole window is moved.
    private int mTouchEdges;
    /**
     * Last touch point in image pixels; moves use the difference from it.
     */
    private float mLastX;
    private float mLastY;

    private OnCropImageCompleteListener mOnCropImageCompleteListener;
    private OnCropWindowSizeChangeListener mOnCropWindowSizeChangeListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 8 * density;
        mMaskPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mHandlePaint.setColor(Color.WHITE);
    }

    /**
     * The bitmap must not be null. The window is reset to the whole image, then shrunk to the
     * ratio when one is fixed.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (mFixAspectRatio) {
            applyAspectRatio();
        }
        updateLayout();
        onCropWindowChanged();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * Places the window at the rect (image pixels), kept inside the image.
     */
    public void setCropRect(Rect rect) {
        if (mBitmap == null) {
            return;
        }
        // Each edge is clamped separately to the image bounds.
        mCropRect.set(Math.max(0, rect.left), Math.max(0, rect.top),
                Math.min(mBitmap.getWidth(), rect.right), Math.min(mBitmap.getHeight(), rect.bottom));
        onCropWindowChanged();
    }

    public Rect getCropRect() {
        // Each edge is rounded to the nearest pixel, so 10.5 becomes 11, and the reported size can
        // differ by one from the float width.
        return new Rect(Math.round(mCropRect.left), Math.round(mCropRect.top),
                Math.round(mCropRect.right), Math.round(mCropRect.bottom));
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        // The rotation turns about the origin; transformImage then shifts the result back to
        // positive coordinates.
        matrix.postRotate(degrees);
        transformImage(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transformImage(matrix);
    }

    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transformImage(matrix);
    }

    /**
     * Applies the matrix to the shown image and carries the crop window along with it.
     */
    private void transformImage(Matrix matrix) {
        if (mBitmap == null) {
            return;
        }
        // The mapped bounds show where the image lands. Rotating a 400x300 image by 90 gives
        // (-300, 0, 0, 400), so the shift below is +300 in x.
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        // The same shifted matrix then maps the window. A window of (0,0,100,50) in that 400x300
        // image becomes (250,0,300,100) in the new 300x400 bitmap, over the same content.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        matrix.mapRect(mCropRect);
        // A 90-degree turn swaps the window's width and height, so a fixed ratio is applied again.
        if (mFixAspectRatio) {
            applyAspectRatio();
        }
        updateLayout();
        onCropWindowChanged();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        // Turning the fixed ratio off leaves the window as it is.
        mFixAspectRatio = fixAspectRatio;
        if (fixAspectRatio && mBitmap != null) {
            applyAspectRatio();
            onCropWindowChanged();
        }
    }

    public boolean isFixAspectRatio() {
        return mFixAspectRatio;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        if (mFixAspectRatio && mBitmap != null) {
            applyAspectRatio();
            onCropWindowChanged();
        }
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(mAspectRatioX, mAspectRatioY);
    }

    public int getMinCropResultWidth() {
        return MIN_CROP_RESULT_SIZE;
    }

    public int getMinCropResultHeight() {
        return MIN_CROP_RESULT_SIZE;
    }

    /**
     * Sizes the window to width by height image pixels around its centre, kept inside the image.
     */
    public void setCropFreeSize(int width, int height) {
        if (mBitmap == null) {
            return;
        }
        // The size is capped to the image, then placeWindow centres it on the old window and
        // pushes it inside. The aspect ratio is not applied here.
        placeWindow(Math.min(width, mBitmap.getWidth()), Math.min(height, mBitmap.getHeight()));
        onCropWindowChanged();
    }

    /**
     * Keeps the window's width where the ratio lets it fit, else takes the largest window of the
     * ratio that fits in the image.
     */
    private void applyAspectRatio() {
        // Example: at 16:9 with a window 400 wide on a 400x200 image, the height would be 225,
        // which is over 200. It becomes 200 and the width about 355.6, which fits the width check.
        float ratio = mAspectRatioX * 1.0f / mAspectRatioY;
        float width = mCropRect.width();
        float height = width / ratio;
        if (height > mBitmap.getHeight()) {
            height = mBitmap.getHeight();
            width = height * ratio;
        }
        if (width > mBitmap.getWidth()) {
            width = mBitmap.getWidth();
            height = width / ratio;
        }
        placeWindow(width, height);
    }

    private void placeWindow(float width, float height) {
        // Centred on the old window's centre, then pushed inside. For a width of 300 on a 400-wide
        // image with centre 350, left goes from 200 to 100. Width and height must not exceed the
        // image, which all callers make sure of.
        float left = mCropRect.centerX() - width / 2;
        float top = mCropRect.centerY() - height / 2;
        left = Math.max(0, Math.min(left, mBitmap.getWidth() - width));
        top = Math.max(0, Math.min(top, mBitmap.getHeight() - height));
        mCropRect.set(left, top, left + width, top + height);
    }

    /**
     * Crops the shown image to the window on a background thread and writes it as a JPEG to the
     * file of the uri. The listener hears the result on the main thread.
     */
    public void saveCroppedImageAsync(final Uri uri) {
        // Snapshots taken on the calling thread, so later edits to the view do not change this
        // save.
        final Bitmap source = mBitmap;
        final Rect rect = getCropRect();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                int[] size = null;
                try {
                    // Any failure, such as a zero-sized window making createBitmap throw, is
                    // caught below and reported as the result's error.
                    Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                    // The uri's path is opened as a local file.
                    OutputStream out = new FileOutputStream(uri.getPath());
                    try {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        // Closed even when compress throws.
                        out.close();
                    }
                    // The size is set only after a successful write; on failure the result carries
                    // the error and a null size.
                    size = new int[]{cropped.getWidth(), cropped.getHeight()};
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(uri, error, size);
                // The listener is read on the main thread when the result arrives, so one set
                // after the call still hears it.
                UiHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCropImageCompleteListener != null) {
                            mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        });
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    public void setOnCropWindowSizeChangeListener(OnCropWindowSizeChangeListener listener) {
        mOnCropWindowSizeChangeListener = listener;
    }

    private void onCropWindowChanged() {
        if (mOnCropWindowSizeChangeListener != null) {
            // Reports the rounded size, the same numbers getCropRect gives.
            Rect rect = getCropRect();
            mOnCropWindowSizeChangeListener.onCropWindowSizeChanged(rect.width(), rect.height());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /**
     * Fits the image into the view, leaving room for the handles.
     */
    private void updateLayout() {
        // Does nothing until there is a bitmap and a non-zero size; onSizeChanged calls it again
        // once layout gives one.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Leaves one handle radius on each side, so corner circles at the image edge stay inside
        // the view. With a 1080x1080 view, a radius of 24px and a 2000x1000 image, the scale is
        // min(1032/2000, 1032/1000) = 0.516, mOffsetX is 24 and mOffsetY is 282.
        float availableWidth = getWidth() - 2 * mHandleRadius;
        float availableHeight = getHeight() - 2 * mHandleRadius;
        mScale = Math.min(availableWidth / mBitmap.getWidth(), availableHeight / mBitmap.getHeight());
        mOffsetX = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mOffsetY = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mScale == 0) {
            return;
        }
        canvas.save();
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(mScale, mScale);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.restore();

        // Window edges converted from image pixels to view pixels.
        float left = mOffsetX + mCropRect.left * mScale;
        float top = mOffsetY + mCropRect.top * mScale;
        float right = mOffsetX + mCropRect.right * mScale;
        float bottom = mOffsetY + mCropRect.bottom * mScale;
        float imageRight = mOffsetX + mBitmap.getWidth() * mScale;
        float imageBottom = mOffsetY + mBitmap.getHeight() * mScale;
        // Four dark bands: full width above and below the window, and left and right only between
        // its top and bottom, so the bands do not overlap.
        canvas.drawRect(mOffsetX, mOffsetY, imageRight, top, mMaskPaint);
        canvas.drawRect(mOffsetX, bottom, imageRight, imageBottom, mMaskPaint);
        canvas.drawRect(mOffsetX, top, left, bottom, mMaskPaint);
        canvas.drawRect(right, top, imageRight, bottom, mMaskPaint);
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
        // Handles are drawn only at the corners, though a straight edge can also be grabbed.
        canvas.drawCircle(left, top, mHandleRadius, mHandlePaint);
        canvas.drawCircle(right, top, mHandleRadius, mHandlePaint);
        canvas.drawCircle(left, bottom, mHandleRadius, mHandlePaint);
        canvas.drawCircle(right, bottom, mHandleRadius, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mScale == 0) {
            return false;
        }
        // Touch point in image pixels.
        float x = (event.getX() - mOffsetX) / mScale;
        float y = (event.getY() - mOffsetY) / mScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab distance is three handle radii in view pixels, turned into image
                // pixels; a 24px radius at scale 0.5 gives 144.
                float touchRange = 3 * mHandleRadius / mScale;
                mTouchEdges = 0;
                // An edge counts only within the window's span plus the range. Left is tested
                // before right, so a window narrower than the range takes left.
                if (y > mCropRect.top - touchRange && y < mCropRect.bottom + touchRange) {
                    if (Math.abs(x - mCropRect.left) < touchRange) {
                        mTouchEdges |= EDGE_LEFT;
                    } else if (Math.abs(x - mCropRect.right) < touchRange) {
                        mTouchEdges |= EDGE_RIGHT;
                    }
                }
                if (x > mCropRect.left - touchRange && x < mCropRect.right + touchRange) {
                    if (Math.abs(y - mCropRect.top) < touchRange) {
                        mTouchEdges |= EDGE_TOP;
                    } else if (Math.abs(y - mCropRect.bottom) < touchRange) {
                        mTouchEdges |= EDGE_BOTTOM;
                    }
                }
                // A touch away from the window and its edges is not consumed, so the rest of that
                // gesture does not reach this view.
                if (mTouchEdges == 0 && !mCropRect.contains(x, y)) {
                    return false;
                }
                mLastX = x;
                mLastY = y;
                // Keeps parent views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchEdges == 0) {
                    moveWindow(x - mLastX, y - mLastY);
                } else if (mFixAspectRatio) {
                    resizeWithRatio(x, y);
                } else {
                    resizeFree(x, y);
                }
                // The last point is updated even when the move was clamped, so a finger that goes
                // past the image edge does not build up a lag.
                mLastX = x;
                mLastY = y;
                onCropWindowChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Other actions, such as extra pointers, are not handled.
        return false;
    }

    private void moveWindow(float dx, float dy) {
        // The delta is clamped so the window stays inside the image. With left at 10 and dx of
        // -30, the window moves only -10.
        dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
        dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    private void resizeFree(float x, float y) {
        // A drag cannot make a side shorter than 40 pixels, or than the image side if that is
        // smaller.
        float minWidth = Math.min(MIN_CROP_RESULT_SIZE, mBitmap.getWidth());
        float minHeight = Math.min(MIN_CROP_RESULT_SIZE, mBitmap.getHeight());
        if ((mTouchEdges & EDGE_LEFT) != 0) {
            // The left edge follows the finger but stops at 0 and at minWidth short of the right
            // edge. ACTION_DOWN never sets both left and right, so the else branch loses nothing.
            mCropRect.left = Math.max(0, Math.min(x, mCropRect.right - minWidth));
        } else if ((mTouchEdges & EDGE_RIGHT) != 0) {
            mCropRect.right = Math.min(mBitmap.getWidth(), Math.max(x, mCropRect.left + minWidth));
        }
        if ((mTouchEdges & EDGE_TOP) != 0) {
            mCropRect.top = Math.max(0, Math.min(y, mCropRect.bottom - minHeight));
        } else if ((mTouchEdges & EDGE_BOTTOM) != 0) {
            mCropRect.bottom = Math.min(mBitmap.getHeight(), Math.max(y, mCropRect.top + minHeight));
        }
    }

    /**
     * Resizes from the held edges while the opposite side (or the centre line, for a single edge)
     * stays put, keeping the window's ratio.
     */
    private void resizeWithRatio(float x, float y) {
        float ratio = mAspectRatioX * 1.0f / mAspectRatioY;
        boolean left = (mTouchEdges & EDGE_LEFT) != 0;
        boolean right = (mTouchEdges & EDGE_RIGHT) != 0;
        boolean top = (mTouchEdges & EDGE_TOP) != 0;
        boolean bottom = (mTouchEdges & EDGE_BOTTOM) != 0;
        // The anchor is the opposite edge; for a single top or bottom edge the horizontal anchor
        // is the centre, and the same holds the other way.
        float anchorX = left ? mCropRect.right : right ? mCropRect.left : mCropRect.centerX();
        float anchorY = top ? mCropRect.bottom : bottom ? mCropRect.top : mCropRect.centerY();
        float width;
        // The horizontal distance sets the size when a left or right edge is held, corners
        // included; otherwise the vertical distance times the ratio does.
        if (left || right) {
            width = Math.abs(x - anchorX);
        } else {
            width = Math.abs(y - anchorY) * ratio;
        }
        // Room from the anchor to the image edge; a centred axis gets twice the distance to the
        // nearer edge.
        float maxWidth = left ? anchorX : right ? mBitmap.getWidth() - anchorX
                : 2 * Math.min(anchorX, mBitmap.getWidth() - anchorX);
        float maxHeight = top ? anchorY : bottom ? mBitmap.getHeight() - anchorY
                : 2 * Math.min(anchorY, mBitmap.getHeight() - anchorY);
        // Keeps both sides at least 40. At ratio 0.5 this is width 40 and height 80; at ratio 2 it
        // is width 80 and height 40.
        float minWidth = Math.max(MIN_CROP_RESULT_SIZE, MIN_CROP_RESULT_SIZE * ratio);
        width = Math.max(width, minWidth);
        // The upper bound is applied last, so it wins on an image too small for the minimum.
        // Example: a 400x300 image, window (100,100,200,200), ratio 1, with the bottom-right
        // corner dragged to (350,250) gives width 250, capped by maxHeight 200, so the window
        // becomes (100,100,300,300).
        width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
        float height = width / ratio;
        float newLeft = left ? anchorX - width : right ? anchorX : anchorX - width / 2;
        float newTop = top ? anchorY - height : bottom ? anchorY : anchorY - height / 2;
        mCropRect.set(newLeft, newTop, newLeft + width, newTop + height);
    }

    /**
     * Called on the main thread after each saveCroppedImageAsync.
     */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Gets the rounded window size after each window change.
     */
    public interface OnCropWindowSizeChangeListener {
        void onCropWindowSizeChanged(int width, int height);
    }

    /**
     * The outcome of saveCroppedImageAsync: the uri written, the error if it failed, and the
     * cropped bitmap's width and height.
     */
    public static class CropResult {
        private final Uri mUri;
        private final Exception mError;
        /**
         * Null when the save failed.
         */
        private final int[] mBitmapSize;

        CropResult(Uri uri, Exception error, int[] bitmapSize) {
            mUri = uri;
            mError = error;
            mBitmapSize = bitmapSize;
        }

        public Exception getError() {
            return mError;
        }

        public Uri getUri() {
            return mUri;
        }

        public int[] getBitmapSize() {
            return mBitmapSize;
        }
    }
}
