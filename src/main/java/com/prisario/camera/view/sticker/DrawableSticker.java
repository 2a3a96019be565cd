/*
 * Sticker whose content is a Drawable, sized by its intrinsic width and height and drawn through
 * the sticker's matrix. Applying a glitch filter keeps the first drawable as source, renders it
 * into a new bitmap, runs the filter and swaps the result in. Each new filter therefore starts
 * from the unfiltered picture rather than stacking on the previous result.
 */
package com.prisario.camera.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private Rect drawableBounds;
    // The picture as added, kept once a glitch filter draws in its place.
    private Drawable source;
    private GlitchFilter glitchFilter;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The draw rectangle is fixed from the first drawable's intrinsic size; filtered
        // replacements are drawn into this same rectangle.
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Save and restore keep the sticker's matrix from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * From now on the sticker shows the picture as added through the filter (the "none" entry
     * gives it back unchanged).
     */
    void setGlitchFilter(Context context, GlitchFilter filter) {
        if (source == null) {
            source = drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        source.setBounds(drawableBounds);
        source.draw(new Canvas(bitmap));
        BitmapDrawable glitched = new BitmapDrawable(context.getResources(), filter.apply(bitmap));
        // With the target density equal to the bitmap's, the BitmapDrawable is not rescaled to
        // screen density, so its intrinsic size stays in pixels when the filter returns a bitmap
        // of that density.
        glitched.setTargetDensity(bitmap.getDensity());
        glitchFilter = filter;
        drawable = glitched;
    }

    @Override
    public void release() {
        super.release();
        // Once released, the drawable is gone, so draw, getWidth and getHeight must not be called
        // again.
        if (drawable != null) {
            drawable = null;
        }
    }
}
