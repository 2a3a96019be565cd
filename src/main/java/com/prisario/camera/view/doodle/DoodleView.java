/*
 * Records free-hand strokes in picture coordinates over a picture shown fitted and centred in the
 * view. Touches are mapped through the inverse of imageMatrix into picture space, and each
 * stroke's path and paint are stored side by side. onDraw maps the strokes back to the screen with
 * imageMatrix, while createBitmap draws them unscaled onto a copy of the picture. Until both
 * setImageSize and a layout have given sizes, both matrices stay identity.
 */
package com.prisario.camera.view.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand strokes over a picture shown centred and fitted in this view (as an ImageView with
 * fitCenter shows it). Strokes are kept in picture coordinates, so they can be drawn onto the
 * full-size picture.
 */
public class DoodleView extends View {

    /**
     * Parallel to paints: index i of each list is one stroke, so both are always added to and
     * removed from together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * Maps picture coordinates to view coordinates; inverse maps touches back the other way.
     */
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private int imageWidth;
    private int imageHeight;
    private int paintColor = 0xFFFFFFFF;
    /**
     * Stroke width on screen, in pixels.
     */
    private float paintWidth = 20f;
    private Path currentPath;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        updateMatrix();
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintWidth(float width) {
        paintWidth = width;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Without a picture size or a view size, the matrices keep their previous values.
        if (imageWidth <= 0 || getWidth() <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 4000x3000 picture give scale = min(0.27, 0.64) = 0.27,
        // so the picture shows as 1080x810 and is shifted down by (1920 - 810) / 2 = 555.
        float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
        imageMatrix.invert(inverse);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // Converts the touch from view pixels to picture pixels in place.
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(point[0], point[1]);
                // A tap alone leaves a dot.
                currentPath.lineTo(point[0] + 0.1f, point[1]);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(paintColor);
                // The width is fixed when the stroke starts. At scale 0.27, the 20 screen pixels
                // become about 74 picture pixels, so the stroke looks as wide on screen as it will
                // on the full-size picture. Later width or colour changes affect only new strokes.
                paint.setStrokeWidth(inverse.mapRadius(paintWidth));
                paths.add(currentPath);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move after up or cancel, with no stroke open, is ignored.
                if (currentPath != null) {
                    currentPath.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the image matrix from staying on the canvas after the strokes are
        // drawn.
        canvas.save();
        canvas.concat(imageMatrix);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    /**
     * A copy of the picture with the strokes drawn on it.
     */
    public Bitmap createBitmap(Bitmap source) {
        // The strokes are already in picture coordinates, so they are drawn with no matrix. This
        // matches only if the source has the size given to setImageSize.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(bitmap));
        return bitmap;
    }
}
