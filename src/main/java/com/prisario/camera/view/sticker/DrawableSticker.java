package com.prisario.camera.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private Rect bounds4;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are taken from the intrinsic size once, at construction. Later changes to that
        // size do not resize the drawn area.
        bounds4 = new Rect(0, 0, getWidth(), getHeight2());
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering so scaled or rotated stickers draw smoothly.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The sticker's matrix is applied between save and restore, so it does not affect anything
        // drawn on the canvas afterwards.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds4);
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
    public int getHeight2() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void release() {
        // After release, drawable is null, so the sticker must not be drawn or measured again.
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }
}
