package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import filter.BitmapBlur;
import photo.beauty.sticker.ar.camera.R;

/**
 * Blur tool: blurs the whole picture, or all but a sharp circle or band across the middle (the
 * sharp part fades into the blur). The strength (0..100) sets the blur radius.
 */
public class BlurFragment extends StrengthToolFragment {

    public static final int MODE_FULL = 0;
    public static final int MODE_CIRCLE = 1;
    public static final int MODE_LINEAR = 2;

    private int mode = MODE_CIRCLE;

    @Override
    protected void onBindView(View root) {
        bindStrength(root);
        setupOptions(root, new int[]{R.string.blur_full, R.string.blur_circle, R.string.blur_linear}, mode);
        updatePreview();
    }

    @Override
    protected void onOptionSelected(int index) {
        mode = index;
        updatePreview();
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        return blur(source, mode, strength);
    }

    /**
     * The blur is made on a quarter-size copy (radius up to 25 there, 100 on the picture) and
     * drawn back at full size; the sharp source is then laid over it through a fading mask.
     */
    public static Bitmap blur(Bitmap source, int mode, int strength) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / 4), Math.max(1, h / 4), true);
        Bitmap blurred = BitmapBlur.blur(small, strength / 4);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurred, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        if (mode == MODE_FULL) {
            return result;
        }
        Shader mask;
        if (mode == MODE_CIRCLE) {
            float radius = Math.min(w, h) * 0.4f;
            mask = new RadialGradient(w / 2f, h / 2f, radius, new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP);
        } else {
            mask = new LinearGradient(0, 0, 0, h, new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0.2f, 0.4f, 0.6f, 0.8f}, Shader.TileMode.CLAMP);
        }
        Bitmap sharp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas sharpCanvas = new Canvas(sharp);
        sharpCanvas.drawBitmap(source, 0, 0, null);
        Paint maskPaint = new Paint();
        maskPaint.setShader(mask);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        sharpCanvas.drawRect(0, 0, w, h, maskPaint);
        canvas.drawBitmap(sharp, 0, 0, null);
        return result;
    }
}
