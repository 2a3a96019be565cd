/*
 * Keeps the photo list and the index of the selected one; one per-photo height, bitmap height
 * times width over bitmap width, drives measuring, drawing and hit-testing so the three stay
 * aligned. Measuring and tapping use each photo's original bitmap while drawing uses getBitmap.
 * The view's height comes from the photos, so setPhotos asks for a new layout, and drawStitch can
 * also draw onto another canvas at another width.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stitch photos stacked top to bottom in one long picture, each scaled to the view's width.
 * A tap selects a photo (the current photo) or clears the selection.
 */
public class StitchView extends View {
    private final List<StitchPhoto> photos = new ArrayList<>();
    /**
     * -1 means nothing selected; getCurrentPhoto, drawStitch and setGlitchFilter all read it.
     */
    private int currentIndex = -1;
    private GlitchFilter glitchFilter;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public StitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        selectPaint.setColor(0xFF2E7DF6);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = findPhoto(e.getY());
                // Tapping the selected photo again, or below the last photo (index -1), clears the
                // selection.
                currentIndex = index == currentIndex ? -1 : index;
                invalidate();
                return true;
            }
        });
    }

    public void setPhotos(List<StitchPhoto> list) {
        photos.clear();
        photos.addAll(list);
        currentIndex = -1;
        // The photo count and sizes set the measured height, so a new layout pass is needed, not
        // just a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Null when no photo is selected.
     */
    public StitchPhoto getCurrentPhoto() {
        return currentIndex < 0 ? null : photos.get(currentIndex);
    }

    public void clearSelection() {
        currentIndex = -1;
        invalidate();
    }

    /**
     * The filter goes to the current photo, or to every photo when none is current.
     */
    public void setGlitchFilter(GlitchFilter filter) {
        StitchPhoto current = getCurrentPhoto();
        if (current != null) {
            current.setGlitchFilter(filter);
        } else {
            // Read only by getGlitchFilter; drawing uses each photo's own bitmap.
            glitchFilter = filter;
            for (StitchPhoto photo : photos) {
                photo.setGlitchFilter(filter);
            }
        }
        invalidate();
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * Height of the whole strip at the given width.
     */
    public int getStitchHeight(int width) {
        float height = 0;
        for (StitchPhoto photo : photos) {
            Bitmap bitmap = photo.getOriginalBitmap();
            if (bitmap != null) {
                // Example: a 1000x500 photo at width 1080 takes 540 px; a photo with no original
                // bitmap takes none.
                height += bitmap.getHeight() * width / (float) bitmap.getWidth();
            }
        }
        return Math.round(height);
    }

    /**
     * Draws the strip at the given width (the saved picture uses its own width).
     */
    public void drawStitch(Canvas canvas, int width) {
        float top = 0;
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = photos.get(i).getBitmap();
            if (bitmap == null) {
                continue;
            }
            float height = bitmap.getHeight() * width / (float) bitmap.getWidth();
            RectF rect = new RectF(0, top, width, top + height);
            canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
            // The outline is drawn after the photo so it sits on top of it.
            if (i == currentIndex) {
                canvas.drawRect(rect, selectPaint);
            }
            top += height;
        }
    }

    private int findPhoto(float y) {
        float top = 0;
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = photos.get(i).getOriginalBitmap();
            if (bitmap == null) {
                continue;
            }
            // Adds each photo's height, so the first photo whose bottom lies below y is the one
            // tapped.
            top += bitmap.getHeight() * getWidth() / (float) bitmap.getWidth();
            if (y < top) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is not read: the height is the strip height for the given width.
        setMeasuredDimension(width, getStitchHeight(width));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStitch(canvas, getWidth());
    }
}
