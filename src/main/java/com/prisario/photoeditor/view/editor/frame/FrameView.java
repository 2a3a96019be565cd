/*
 * Draws the picture stretched to the view's size, with a FrameDrawer painting the frame on top.
 * Two helpers render off screen: createColorPickerBitmap gives the picture at view size for
 * sampling, and createFramedBitmap applies a frame to a copy at the picture's own size.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.FrameDrawer;

/**
 * The frame tool's preview: the picture, stretched over the view, with the frame drawn over it.
 */
public class FrameView extends View {

    private final FrameDrawer frameDrawer = new FrameDrawer();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFrame(FrameBean.Frame frame) {
        frameDrawer.setFrame(frame);
        invalidate();
    }

    public FrameBean.Frame getFrame() {
        return frameDrawer.getFrame();
    }

    /**
     * The picture as shown (without the frame), for the colour picker to sample.
     */
    public Bitmap createColorPickerBitmap() {
        // At least 1 x 1, because createBitmap rejects zero sizes before layout; without a picture
        // the result stays transparent.
        Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            // Uses the same stretch as onDraw, so pixel positions match the preview.
            new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }

    /**
     * The picture with the frame, at the picture's own size.
     */
    public static Bitmap createFramedBitmap(Bitmap bitmap, FrameBean.Frame frame) {
        // Draws into a mutable copy, so the input bitmap is left as it was.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        FrameDrawer drawer = new FrameDrawer();
        // A fresh FrameDrawer loads the frame picture again for this call, separate from the one
        // this view shows.
        drawer.setFrame(frame);
        // The band and the stretch use the picture's size, so the frame scales with the export
        // rather than with the screen.
        drawer.draw(new Canvas(result), result.getWidth(), result.getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Stretched without keeping the aspect ratio, like the frame, which also covers the
            // whole view.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        frameDrawer.draw(canvas, getWidth(), getHeight());
    }
}
