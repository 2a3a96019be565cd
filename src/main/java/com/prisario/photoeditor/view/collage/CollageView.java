/*
 * A custom View that draws up to template.getAmount() photos, one per template cell, and turns
 * touches into selection and swap actions. A GestureDetector handles taps and long presses, and
 * onTouchEvent finishes a long-press drag on ACTION_UP. Cell geometry comes from getCellRect,
 * which both onDraw and the hit test in findCell use, so the drawn border and the touch areas
 * match. The selection is an index into photos: setPhotos resets it and swapPhotos moves it with
 * its photo.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The collage photos laid out in the cells of a template, with a border (gap) between and around
 * the cells and rounded corners. A tap selects a photo (the current photo) or clears the selection;
 * a long press on a photo and a drag onto another swaps them while swapping is enabled.
 */
public class CollageView extends View {
    private final List<CollagePhoto> photos = new ArrayList<>();
    private Template template;
    /**
     * Border width in thousandths of the view's shorter side; see getCellRect.
     */
    private int borderProgress = 30;
    /**
     * Corner rounding as a percent of half the shorter cell side; see onDraw.
     */
    private int cornerProgress;
    /**
     * Index in photos of the selected photo, -1 for none.
     */
    private int currentIndex = -1;
    /**
     * Cell where the current long press started, -1 when no drag is under way.
     */
    private int dragIndex = -1;
    private boolean swapEnabled = true;
    /**
     * The filter last applied to the whole collage; per-photo filters are kept on the photos.
     */
    private GlitchFilter glitchFilter;
    private OnPhotoSelectListener listener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public CollageView(Context context, AttributeSet attrs) {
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
                int index = findCell(e.getX(), e.getY());
                // Tapping the selected photo clears the selection; a tap outside every cell yields
                // -1, which also clears it.
                selectPhoto(index == currentIndex ? -1 : index);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (swapEnabled) {
                    // Only records the start cell, possibly -1; the swap happens on ACTION_UP in
                    // onTouchEvent.
                    dragIndex = findCell(e.getX(), e.getY());
                }
            }
        });
    }

    public void setPhotos(List<CollagePhoto> list) {
        photos.clear();
        photos.addAll(list);
        // The old index may not fit the new list, so the selection is cleared without telling the
        // listener.
        currentIndex = -1;
        invalidate();
    }

    public List<CollagePhoto> getPhotos() {
        // Returns the live list, not a copy; edits made through it are not followed by invalidate.
        return photos;
    }

    public void setTemplate(Template template) {
        this.template = template;
        invalidate();
    }

    public Template getTemplate() {
        return template;
    }

    public void setBorderProgress(int progress) {
        borderProgress = progress;
        invalidate();
    }

    public int getBorderProgress() {
        return borderProgress;
    }

    public void setCornerProgress(int progress) {
        cornerProgress = progress;
        invalidate();
    }

    public int getCornerProgress() {
        return cornerProgress;
    }

    public void setSwapEnabled(boolean enabled) {
        swapEnabled = enabled;
        // Clearing dragIndex stops a long press already in progress from swapping on release.
        dragIndex = -1;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null when no photo is selected.
     */
    public CollagePhoto getCurrentPhoto() {
        return currentIndex < 0 ? null : photos.get(currentIndex);
    }

    public void selectPhoto(int index) {
        currentIndex = index;
        invalidate();
        if (listener != null) {
            // The listener hears every call, including one that clears the selection, which passes
            // null.
            listener.onPhotoSelected(getCurrentPhoto());
        }
    }

    /**
     * The filter goes to the current photo, or to the whole collage (every photo) when none is
     * current.
     */
    public void setGlitchFilter(GlitchFilter filter) {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setGlitchFilter(filter);
        } else {
            // The collage-wide field changes only in this branch, so after a per-photo change
            // getGlitchFilter still returns the last collage-wide filter.
            glitchFilter = filter;
            for (CollagePhoto photo : photos) {
                photo.setGlitchFilter(filter);
            }
        }
        invalidate();
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void swapPhotos(int first, int second) {
        Collections.swap(photos, first, second);
        if (currentIndex == first || currentIndex == second) {
            // The selection follows the photo that moved: with current 1, swapPhotos(1, 3) makes
            // it 3.
            currentIndex = currentIndex == first ? second : first;
        }
        invalidate();
    }

    public void replaceCurrentPhoto(String path) {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setPath(path);
            invalidate();
        }
    }

    /**
     * Cell index of a photo in pixels of a width x height collage: the template cell less the
     * border (half a border between cells, a whole one at the outer edges).
     */
    public RectF getCellRect(int index, int width, int height) {
        RectF cell = template.getCell(index);
        // Example: with 30 and a 1000 x 800 view, the border is 30 * 800 / 1000 = 24 px.
        float border = borderProgress * Math.min(width, height) / 1000f;
        // Exact 0 and 1 mark outer edges, which get a whole border; cells that meet inside each
        // give up half, so every gap is one border wide. Example: a left edge at 0.5 of 1000 px
        // with border 24 lands at 500 + 12 = 512.
        return new RectF(cell.left * width + (cell.left == 0 ? border : border / 2),
                cell.top * height + (cell.top == 0 ? border : border / 2),
                cell.right * width - (cell.right == 1 ? border : border / 2),
                cell.bottom * height - (cell.bottom == 1 ? border : border / 2));
    }

    private int findCell(float x, float y) {
        // Only indexes that have both a photo and a cell are tested; the first rect containing the
        // point wins, or -1 if none does.
        for (int i = 0; i < Math.min(photos.size(), template.getAmount()); i++) {
            if (getCellRect(i, getWidth(), getHeight()).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Runs after the detector has seen the event, so a long press from this gesture is already
        // recorded.
        if (event.getAction() == MotionEvent.ACTION_UP && dragIndex >= 0) {
            int target = findCell(event.getX(), event.getY());
            // Releasing over no cell, or over the start cell, only ends the drag.
            if (target >= 0 && target != dragIndex) {
                swapPhotos(dragIndex, target);
            }
            dragIndex = -1;
        }
        // Always consuming keeps the following move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a template there are no cells to draw into.
        if (template == null) {
            return;
        }
        for (int i = 0; i < Math.min(photos.size(), template.getAmount()); i++) {
            RectF rect = getCellRect(i, getWidth(), getHeight());
            // Example: cornerProgress 100 on a 300 x 200 cell gives radius 100 / 100 * 200 / 2 =
            // 100, a fully rounded short side.
            float radius = cornerProgress / 100f * Math.min(rect.width(), rect.height()) / 2;
            Bitmap bitmap = photos.get(i).getBitmap();
            // Skipped while a photo has no bitmap or a large border leaves the cell empty or
            // inverted; the selection ring below is still drawn.
            if (bitmap != null && rect.width() > 0 && rect.height() > 0) {
                canvas.save();
                Path path = new Path();
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                canvas.clipPath(path);
                // The source rect from centerCrop keeps the photo's aspect ratio, and the clip
                // path rounds its corners.
                canvas.drawBitmap(bitmap, centerCrop(bitmap, rect), rect, bitmapPaint);
                canvas.restore();
            }
            if (i == currentIndex) {
                canvas.drawRoundRect(rect, radius, radius, selectPaint);
            }
        }
    }

    private static Rect centerCrop(Bitmap bitmap, RectF rect) {
        // Finds the largest cell-shaped window that fits in the bitmap, centred. Example: a 1200 x
        // 800 bitmap in a 300 x 300 cell gives scale min(4, 2.67) = 2.67, so an 800 x 800 source
        // starting at x 200.
        float scale = Math.min(bitmap.getWidth() / rect.width(), bitmap.getHeight() / rect.height());
        int w = Math.round(rect.width() * scale);
        int h = Math.round(rect.height() * scale);
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public interface OnPhotoSelectListener {
        void onPhotoSelected(CollagePhoto photo);
    }
}
