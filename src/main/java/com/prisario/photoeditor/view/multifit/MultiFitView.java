package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


/**
 * One multi-fit page: a box of the configure's ratio, centred in the view, holding the background,
 * the photo fitted inside with its border, and the frame.
 */
public class MultiFitView extends View {
    private MultiFitConfigure configure;
    private Bitmap imageBitmap;
    private Bitmap bgBitmap;

    public MultiFitView(Context context) {
        this(context, null);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiFitConfigure(MultiFitConfigure configure) {
        this.configure = configure;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    /**
     * The page's own background (its photo blurred), used while the pages do not share one.
     */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (configure == null) {
            return;
        }
        Rect box = fitRect(getWidth(), getHeight(), configure.getRatio());
        canvas.save();
        canvas.translate(box.left, box.top);
        canvas.clipRect(0, 0, box.width(), box.height());
        drawPage(canvas, box.width(), box.height(), configure, imageBitmap, bgBitmap);
        canvas.restore();
    }

    /**
     * The largest rectangle of width/height = ratio centred in width x height.
     */
    public static Rect fitRect(int width, int height, float ratio) {
        int w = width;
        int h = Math.round(width / ratio);
        if (h > height) {
            h = height;
            w = Math.round(height * ratio);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * Draws a page of width x height: background, the photo fitted in with a border band of
     * borderWidthRatio per mille of the shorter side, and the frame over all.
     */
    public static void drawPage(Canvas canvas, int width, int height, MultiFitConfigure configure, Bitmap image, Bitmap bgBitmap) {
        if (configure.isSameBg() || bgBitmap == null) {
            configure.getBackground().draw(canvas, width, height);
        } else {
            Rect src = fitRect(bgBitmap.getWidth(), bgBitmap.getHeight(), width / (float) height);
            canvas.drawBitmap(bgBitmap, src, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (image != null) {
            float border = Math.min(width, height) * configure.getBorderWidthRatio() / 1000f;
            Rect inner = fitRect(Math.round(width - border * 2), Math.round(height - border * 2), image.getWidth() / (float) image.getHeight());
            RectF photo = new RectF(inner);
            photo.offset(border, border);
            if (border > 0 && configure.getBorderColor() != Color.TRANSPARENT) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(configure.getBorderColor());
                canvas.drawRect(photo.left - border, photo.top - border, photo.right + border, photo.bottom + border, paint);
            }
            canvas.drawBitmap(image, null, photo, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
        configure.getFrameDrawer().draw(canvas, width, height);
    }
}
