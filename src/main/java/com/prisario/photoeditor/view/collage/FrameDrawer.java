/*
 * Keeps one frame and, for a downloaded frame, its decoded picture, so setFrame does the file work
 * once and draw only paints. CollageParentView and FrameView each own one, call setFrame, and then
 * call draw with their size on each redraw.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Draws the frame of a multi-photo editor over its picture: a colour frame is a band of that
 * colour around the edges; a downloaded frame is the picture in its unzipped folder, stretched
 * over the whole area.
 */
public class FrameDrawer {
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        // The old picture is dropped first, so a colour frame or null never draws a stale image.
        frameBitmap = null;
        // Colour 0 marks a downloaded frame; without an unzip path nothing is loaded, and draw
        // then paints nothing.
        if (frame != null && frame.getColor() == 0 && frame.getUnzipPath() != null) {
            File[] files = new File(frame.getUnzipPath()).listFiles();
            if (files != null) {
                // Sorting by path makes the pick stable: the first file in name order that decodes
                // as an image becomes the frame, and files that decode to null are passed over.
                Arrays.sort(files);
                for (File file : files) {
                    try (InputStream in = new FileInputStream(file)) {
                        frameBitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        frameBitmap = null;
                    }
                    if (frameBitmap != null) {
                        break;
                    }
                }
            }
        }
    }

    public void draw(Canvas canvas, int width, int height) {
        if (frame == null) {
            return;
        }
        // A loaded picture takes precedence over the colour.
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, width, height), paint);
        } else if (frame.getColor() != 0) {
            // The band is 4% of the shorter side, and the stroke is centred on a rect inset by
            // half a band, so it fills exactly the outer band. Example: 1000 x 800 gives a 32 px
            // band.
            float band = Math.min(width, height) * 0.04f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(band);
            paint.setColor(frame.getColor());
            canvas.drawRect(band / 2, band / 2, width - band / 2, height - band / 2, paint);
        }
    }
}
