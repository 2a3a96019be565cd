/*
 * Keeps an ordered list of FreestyleSticker photos whose order is both the drawing order and, read
 * backwards, the hit-test order, so the last photo is on top. Photos get their matrices from the
 * FreestyleLayout places once the view has a width, and after that they follow resizes by the
 * width ratio. Touches act only while the action is NONE; a gesture works on currentSticker and
 * saves its matrix when the finger lifts after a move. The shared border and filter fields are
 * defaults copied into photos added later, or pushed to every photo when nothing is selected.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The freestyle photos, placed by a FreestyleLayout, then moved with one finger and scaled and
 * rotated with two. A tap picks the photo under it (drawn on top, outlined) or, on empty space,
 * none. Border and glitch go to the current photo, or to every photo when none is current.
 */
public class FreeStyleView extends View {
    /**
     * List order is z-order: onDraw paints from index 0 upward and findSticker searches from the
     * end, so moving a sticker to the end raises it.
     */
    private final List<FreestyleSticker> stickers = new ArrayList<>();
    /**
     * Null means no photo is selected; the setters then change every photo instead of one, and
     * onDraw draws no outline.
     */
    private FreestyleSticker currentSticker;
    private FreestyleLayout freestyleLayout;
    private FreestyleAction action = FreestyleAction.NONE;
    /**
     * Defaults handed to the photos made in setPhotos; they change only while no photo is current,
     * so the getters report the shared value, not the selected photo's.
     */
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    private int borderRatio = 20;
    /**
     * Passed to each photo's draw as the fallback when the photo has no filter of its own.
     */
    private GlitchFilter glitchFilter;
    private boolean showSelection = true;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Gesture state: the last pointer position for one-finger drags, and the last finger distance
     * and angle for two-finger scale and rotate; each MOVE applies only the change since the
     * previous event.
     */
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    /**
     * Lets ACTION_UP save the matrix only after a real move, so a plain tap leaves the saved
     * matrix as it was.
     */
    private boolean moved;

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.WHITE);
        // The outline stroke is 3 dp, so at a density of 2 it is 6 px wide; the dash pattern is 12
        // px drawn, 8 px skipped.
        selectPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selectPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    /**
     * New stickers copy the shared border colour and ratio but get no filter of their own, so they
     * draw with the view's filter.
     */
    public void setPhotos(List<Bitmap> bitmaps) {
        stickers.clear();
        for (Bitmap bitmap : bitmaps) {
            FreestyleSticker sticker = new FreestyleSticker(bitmap);
            sticker.setBorderColor(borderColor, pickerBorderColor);
            sticker.setBorderRatio(borderRatio);
            stickers.add(sticker);
        }
        // The old selection may point at a dropped sticker, so it is cleared before placing.
        currentSticker = null;
        applyLayout();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<FreestyleSticker> getStickers() {
        return stickers;
    }

    public FreestyleLayout getFreestyleLayout() {
        return freestyleLayout;
    }

    /**
     * Puts every photo at its place in the layout (the layout's places follow the photo order).
     */
    public void setFreestyleLayout(FreestyleLayout freestyleLayout) {
        this.freestyleLayout = freestyleLayout;
        applyLayout();
    }

    private void applyLayout() {
        // Before the first layout pass getWidth() is 0, so placing waits; onSizeChanged calls this
        // again once the size is known.
        if (freestyleLayout == null || getWidth() == 0) {
            invalidate();
            return;
        }
        List<FreestyleLayout.Place> places = freestyleLayout.getPlaces();
        // Stops at the shorter of the two lists; photos beyond the layout's places keep their
        // current matrix, which for a new sticker is the identity. Example: place (0.5, 0.5, size
        // 0.4, rotate 10) on a 1000x1500 view centres the photo at (500, 750), 400 px wide, turned
        // 10 degrees.
        for (int i = 0; i < stickers.size() && i < places.size(); i++) {
            FreestyleLayout.Place place = places.get(i);
            stickers.get(i).place(place.getX() * getWidth(), place.getY() * getHeight(), place.getSize() * getWidth(), place.getRotate());
        }
        invalidate();
    }

    /**
     * A resize keeps the photos where the user put them, scaled with the view (it keeps its
     * ratio); before the first size the layout places them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw > 0 means the view already had a size, so the user's arrangement is kept. Example:
        // a width change from 1000 to 800 scales every matrix and saved matrix by 0.8 around the
        // origin.
        if (oldw > 0 && freestyleLayout != null) {
            for (FreestyleSticker sticker : stickers) {
                sticker.scaleWithView(w / (float) oldw);
            }
            invalidate();
        } else {
            applyLayout();
        }
    }

    public FreestyleSticker getCurrentSticker() {
        return currentSticker;
    }

    public FreeStyleLayout getCurrentLayout() {
        return currentSticker;
    }

    public void setCurrentSticker(FreestyleSticker sticker) {
        this.currentSticker = sticker;
        invalidate();
    }

    public void setAction(FreestyleAction action) {
        this.action = action;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    /**
     * With a photo selected only that photo changes and the shared defaults stay; with none, the
     * defaults change and every photo's own value is overwritten, including values set earlier per
     * photo.
     */
    public void setBorderColor(int color, boolean picker) {
        if (currentSticker != null) {
            currentSticker.setBorderColor(color, picker);
        } else {
            borderColor = color;
            pickerBorderColor = picker;
            for (FreestyleSticker sticker : stickers) {
                sticker.setBorderColor(color, picker);
            }
        }
        invalidate();
    }

    public void setBorderRatio(int ratio) {
        if (currentSticker != null) {
            currentSticker.setBorderRatio(ratio);
        } else {
            borderRatio = ratio;
            for (FreestyleSticker sticker : stickers) {
                sticker.setBorderRatio(ratio);
            }
        }
        invalidate();
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * With no selection every photo gets this as its own filter, so passing null clears all
     * per-photo filters.
     */
    public void setGlitchFilter(GlitchFilter glitchFilter) {
        if (currentSticker != null) {
            currentSticker.setGlitchFilter(glitchFilter);
        } else {
            this.glitchFilter = glitchFilter;
            for (FreestyleSticker sticker : stickers) {
                sticker.setGlitchFilter(glitchFilter);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (FreestyleSticker sticker : stickers) {
            sticker.draw(canvas, glitchFilter, bitmapPaint);
        }
        // The outline goes through the photo's matrix, so it follows move, scale and rotation and
        // traces the bitmap bounds, not the border band.
        if (showSelection && currentSticker != null) {
            canvas.save();
            canvas.concat(currentSticker.getMatrix());
            canvas.drawRect(0, 0, currentSticker.getBitmap().getWidth(), currentSticker.getBitmap().getHeight(), selectPaint);
            canvas.restore();
        }
    }

    /**
     * Draws the photos without the selection outline (for the saved picture).
     */
    public void drawContent(Canvas canvas) {
        // draw runs onDraw during this call, so the flag is off for exactly this pass.
        showSelection = false;
        draw(canvas);
        showSelection = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the DOWN unconsumed, so no later events of that gesture arrive
        // here.
        if (action != FreestyleAction.NONE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                // Selection happens on every DOWN: touching empty space clears it, which makes
                // later setting changes apply to all photos.
                currentSticker = findSticker(lastX, lastY);
                if (currentSticker != null) {
                    // The touched photo comes to the top.
                    stickers.remove(currentSticker);
                    stickers.add(currentSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the baseline; a third finger leaves it, and MOVE
                // keeps using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return true;
                }
                // Two fingers scale and rotate about the photo's centre, not the fingers'
                // midpoint. Example: fingers going from 200 px apart to 300 px scale by 1.5; the
                // angle going from 30 to 40 degrees rotates by 10.
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // Guards the division when both fingers were at the same point.
                    if (lastSpan > 0) {
                        currentSticker.scale(span / lastSpan);
                    }
                    currentSticker.rotate(angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    currentSticker.translate(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated in two-finger mode too, so lastX/lastY always hold pointer 0's latest
                // position.
                lastX = event.getX();
                lastY = event.getY();
                moved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left keeps moving the photo from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // Resets the drag origin to a finger that stays down, so the next one-finger MOVE
                // does not jump by the distance between the fingers.
                lastX = event.getX(index);
                lastY = event.getY(index);
                return true;
            case MotionEvent.ACTION_UP:
                // Saving here makes restore() return to where this gesture ended.
                if (currentSticker != null && moved) {
                    currentSticker.save();
                }
                return true;
            default:
                return true;
        }
    }

    private FreestyleSticker findSticker(float x, float y) {
        // Searches from the top-most photo down, so where photos overlap the visible one is
        // picked; contains maps the point back through the inverse matrix, so rotated photos hit
        // correctly.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Angle in degrees of the line from pointer 0 to pointer 1, from atan2 so within -180..180;
     * e.g. (0,0) to (100,100) gives 45.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
