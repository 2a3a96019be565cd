/*
 * Holds one background and paints it into a width × height canvas. bgObject carries the kind: an
 * Integer colour, a Bitmap, or a Shader (gradient or tiled texture), and draw branches on that
 * type. A Bitmap background is blurred on demand from blurProgress. The result is cached in
 * blurred together with the progress it was made for, so it is rebuilt only when the progress or
 * the bitmap changes. copy() takes a snapshot that shares the same bitmaps and shader objects.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import filter.BitmapBlur;

/**
 * The background of a multi-photo editor (collage, freestyle, multi-fit, fit): a colour (fixed or
 * picked), a bitmap shown blurred by blurProgress (0 = sharp), a gradient or a matte texture
 * shader. The hosts keep one and hand out copies as snapshots (getBgParams/setBgParams).
 */
public class BgParams {
    /**
     * Opaque white until a setter chooses another kind; draw picks its branch from this object's
     * runtime type.
     */
    private Object bgObject = Integer.valueOf(0xFFFFFFFF);
    private boolean pickerColor;
    private Bitmap bitmap;
    private int blurProgress;
    private Bitmap blurred;
    /**
     * The progress the cached blurred bitmap was made for. -1 matches no progress, so the next
     * draw rebuilds the blur.
     */
    private int blurredProgress = -1;
    private String blurImagePath;
    private String imagePath;
    private int shaderDrawableId;

    /**
     * Field-by-field copy of references. The copy reuses the same Bitmap, blurred cache and Shader
     * rather than duplicates.
     */
    public BgParams copy() {
        BgParams params = new BgParams();
        params.bgObject = bgObject;
        params.pickerColor = pickerColor;
        params.bitmap = bitmap;
        params.blurProgress = blurProgress;
        params.blurred = blurred;
        params.blurredProgress = blurredProgress;
        params.blurImagePath = blurImagePath;
        params.imagePath = imagePath;
        params.shaderDrawableId = shaderDrawableId;
        return params;
    }

    public Object getBgObject() {
        return bgObject;
    }

    public void setColorBg(int color, boolean fromPicker) {
        bgObject = color;
        pickerColor = fromPicker;
    }

    public boolean isPickerColor() {
        // The picker flag counts only while the background is still a colour.
        return pickerColor && bgObject instanceof Integer;
    }

    public void setBlurBg(Bitmap bitmap) {
        this.bitmap = bitmap;
        bgObject = bitmap;
        pickerColor = false;
        // A new bitmap invalidates the cached blur.
        blurredProgress = -1;
    }

    public void setBlurProgress(int progress) {
        blurProgress = progress;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public void setBlurImagePath(String path) {
        blurImagePath = path;
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * An image of a background group, shown sharp.
     */
    public void setImageBg(Bitmap bitmap) {
        setBlurBg(bitmap);
        // Same storage as the blur background, but with no blur, so getBlurredBitmap returns the
        // bitmap itself.
        blurProgress = 0;
    }

    /**
     * A matte texture: the drawable tiled as a shader.
     */
    public void setShaderBg(Context context, int drawableId) {
        Bitmap texture = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // decodeResource returns null when the resource cannot be decoded. A 1×1 empty bitmap
        // keeps the shader from being built on null.
        if (texture == null) {
            texture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        bgObject = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shaderDrawableId = drawableId;
        pickerColor = false;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    /**
     * A top-to-bottom gradient of the given colours.
     */
    public void setGradientBg(int[] colors) {
        // The gradient runs from y=0 to y=1. draw scales it by the height so it spans the whole
        // canvas.
        bgObject = new LinearGradient(0, 0, 0, 1, colors, null, Shader.TileMode.CLAMP);
        shaderDrawableId = 0;
        pickerColor = false;
    }

    /**
     * A null bgObject, for example after setBlurBg(null), matches no branch and nothing is drawn.
     */
    public void draw(Canvas canvas, int width, int height) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            Bitmap source = getBlurredBitmap();
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Only the centred part of the bitmap with the canvas's aspect is drawn, stretched to
            // fill the canvas.
            canvas.drawBitmap(source, centerCrop(source, width, height), new RectF(0, 0, width, height), paint);
        } else if (bgObject instanceof Shader) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Shader shader = (Shader) bgObject;
            if (shader instanceof LinearGradient) {
                Matrix matrix = new Matrix();
                // Maps the unit gradient onto 0..height at draw time, so the same shader fits any
                // canvas height. A texture shader is left unscaled and tiles at its own size.
                matrix.setScale(1, height);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    private static Rect centerCrop(Bitmap bitmap, int width, int height) {
        // The largest source rectangle with the target's aspect. For a 2000×1000 bitmap and a
        // 500×500 canvas, scale = min(4, 2) = 2, giving w = h = 1000 and Rect(500, 0, 1500, 1000).
        float scale = Math.min(bitmap.getWidth() / (float) width, bitmap.getHeight() / (float) height);
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private Bitmap getBlurredBitmap() {
        // Zero or negative progress means sharp, so no blur is made.
        if (blurProgress <= 0) {
            return bitmap;
        }
        if (blurred == null || blurredProgress != blurProgress) {
            blurred = blur(bitmap, blurProgress);
            blurredProgress = blurProgress;
        }
        return blurred;
    }

    /**
     * Blur of a reduced copy: the higher the progress, the smaller the copy and the softer the
     * picture once scaled back up.
     */
    private static Bitmap blur(Bitmap source, int progress) {
        // The reduced copy's longest side shrinks as progress grows, never below 8. Progress 10
        // gives 128, 50 gives 43, and 100 gives 23.
        int side = Math.max(8, Math.round(256f / (1 + progress / 10f)));
        // Capped at 1, so a bitmap already smaller than side is not enlarged. For 1024×768 and
        // side 128, the scale is 0.125, giving 128×96.
        float scale = Math.min(1f, side / (float) Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        return BitmapBlur.blur(Bitmap.createScaledBitmap(source, w, h, true), 2);
    }
}
