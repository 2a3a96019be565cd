package com.lfj.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * A brush of DrawView: strokes the path (image pixels) onto the picture being drawn. source is
 * the picture as it was before any stroke.
 */
public abstract class Pen {

    public abstract void draw(Canvas canvas, Path path, float width, Bitmap source);
}
