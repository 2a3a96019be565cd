package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.view.View;

import filter.BitmapBlur;
import photo.beauty.sticker.ar.camera.R;

/**
 * HDR tool: brings out detail in light and shade by raising local contrast (each pixel is pushed
 * away from a wide blur of its surroundings) and adds a little colour. The strength is 0..100.
 */
public class HDRFragment extends StrengthToolFragment {

    @Override
    protected void onBindView(View root) {
        bindStrength(root);
        root.findViewById(R.id.tool_options).setVisibility(View.GONE);
        updatePreview();
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        return hdr(source, strength);
    }

    /**
     * Strength 50 adds the difference to the surroundings once (100: twice) and raises the
     * saturation by 10% (100: 20%).
     */
    public static Bitmap hdr(Bitmap source, int strength) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / 4), Math.max(1, h / 4), true);
        Bitmap base = Bitmap.createScaledBitmap(BitmapBlur.blur(small, 8), w, h, true);
        int[] pixels = new int[w * h];
        int[] around = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        base.getPixels(around, 0, w, 0, 0, w, h);
        float k = strength / 50f;
        float saturation = 1f + 0.1f * k;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = around[i];
            float r = detail((p >> 16) & 0xff, (b >> 16) & 0xff, k);
            float g = detail((p >> 8) & 0xff, (b >> 8) & 0xff, k);
            float bl = detail(p & 0xff, b & 0xff, k);
            float luma = 0.299f * r + 0.587f * g + 0.114f * bl;
            pixels[i] = (p & 0xff000000) | (clamp(luma + (r - luma) * saturation) << 16)
                    | (clamp(luma + (g - luma) * saturation) << 8) | clamp(luma + (bl - luma) * saturation);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static float detail(int value, int around, float k) {
        return value + k * (value - around);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
