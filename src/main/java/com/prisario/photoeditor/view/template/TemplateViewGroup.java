/*
 * Loads the poster bitmap and photo list in setTemplate and draws them in drawTemplate, which
 * onDraw calls with the view size and a caller can call with another size. Cells are fractions, so
 * they are scaled by width and height at draw time, and taps are turned into fractions before
 * hit-testing. currentIndex tracks the selection and decides whether setGlitchFilter goes to one
 * photo or to all; loadCells is a separate static reader for the same layout.json.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A poster template: its picture ("preview" of the unzipped template) with the chosen photos in
 * its cells (layout.json: {"cells": [[left, top, right, bottom], ...]} in 0..1 fractions of the
 * poster), each photo centre-cropped to its cell. A tap selects a photo (the current photo) or
 * clears the selection.
 */
public class TemplateViewGroup extends FrameLayout {
    private final List<TemplatePhoto> photos = new ArrayList<>();
    private Bitmap poster;
    /**
     * -1 means nothing selected.
     */
    private int currentIndex = -1;
    private GlitchFilter glitchFilter;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the poster and photos would not be
        // painted.
        setWillNotDraw(false);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        selectPaint.setColor(0xFF2E7DF6);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the gesture coming so a tap can be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap becomes fractions of the view to match the cells; e.g. (540, 960) on a
                // 1080x1920 view becomes (0.5, 0.5). Tapping the selected photo again, or outside
                // every cell, clears the selection.
                int index = findPhoto(e.getX() / getWidth(), e.getY() / getHeight());
                currentIndex = index == currentIndex ? -1 : index;
                invalidate();
                return true;
            }
        });
    }

    /**
     * The cells of an unzipped template.
     */
    public static List<RectF> loadCells(String unzipPath) {
        List<RectF> cells = new ArrayList<>();
        // A file that can't be opened ends in the catch and yields an empty list; only the first
        // four numbers of each cell are read.
        try (Reader reader = new FileReader(new File(unzipPath, "layout.json"))) {
            Layout layout = new Gson().fromJson(reader, Layout.class);
            for (float[] cell : layout.cells) {
                cells.add(new RectF(cell[0], cell[1], cell[2], cell[3]));
            }
        } catch (IOException e) {
            return cells;
        }
        return cells;
    }

    public void setTemplate(String unzipPath, List<TemplatePhoto> list) {
        try (InputStream in = new FileInputStream(new File(unzipPath, "preview"))) {
            // If the file can't be opened the poster becomes null and only the photos are drawn;
            // decodeStream also gives null for data it cannot decode.
            poster = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            poster = null;
        }
        photos.clear();
        photos.addAll(list);
        currentIndex = -1;
        invalidate();
    }

    /**
     * Null when no photo is selected.
     */
    public TemplatePhoto getCurrentPhoto() {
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
        TemplatePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setGlitchFilter(filter);
        } else {
            glitchFilter = filter;
            // Every photo gets the same filter as its own; the field is read only by
            // getGlitchFilter.
            for (TemplatePhoto photo : photos) {
                photo.setGlitchFilter(filter);
            }
        }
        invalidate();
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * Draws the poster at the given size (the saved picture uses its own size).
     */
    public void drawTemplate(Canvas canvas, int width, int height) {
        if (poster != null) {
            // The poster is stretched to the whole size, whatever its own aspect.
            canvas.drawBitmap(poster, null, new RectF(0, 0, width, height), bitmapPaint);
        }
        for (int i = 0; i < photos.size(); i++) {
            TemplatePhoto photo = photos.get(i);
            RectF cell = photo.getCell();
            RectF rect = new RectF(cell.left * width, cell.top * height, cell.right * width, cell.bottom * height);
            Bitmap bitmap = photo.getBitmap();
            if (bitmap != null) {
                // The larger scale makes the photo cover the cell, and the clip cuts the overflow.
                // Example: an 800x800 photo in a 400x300 cell scales by 0.5 to 400x400, is
                // centred, and loses 50 px at top and bottom.
                float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2, rect.centerY() - bitmap.getHeight() * scale / 2);
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                canvas.restore();
            }
            // Drawn after restore, outside the clip, so the whole stroke shows.
            if (i == currentIndex) {
                canvas.drawRect(rect, selectPaint);
            }
        }
    }

    private int findPhoto(float x, float y) {
        for (int i = 0; i < photos.size(); i++) {
            // The first cell in list order that holds the point wins.
            if (photos.get(i).getCell().contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTemplate(canvas, getWidth(), getHeight());
    }

    private static class Layout {
        /**
         * Filled by Gson from the cells key; each array is left, top, right, bottom.
         */
        private List<float[]> cells;
    }
}
