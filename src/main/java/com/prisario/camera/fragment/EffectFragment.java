/*
 * Renders one of six whole-picture effects picked from an option strip, with the tool's slider
 * hidden. Picking an option stores its index and calls updatePreview; createResultBitmap passes
 * the source and that index to the static apply, which returns a new bitmap for every index,
 * including -1. The per-pixel effects read the source into an ARGB int array, rewrite each pixel
 * while keeping its alpha byte, and build a fresh ARGB_8888 bitmap. Pixelate and vignette work by
 * scaling and drawing instead, and invert goes through GpuFilter with a colour matrix.
 */
package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import filter.BitmapBlur;
import gpufilter.GpuFilter;
import photo.beauty.sticker.ar.camera.R;

/**
 * Effect tool: one of sketch (pencil drawing), thermal (heat-camera colours), pixelate,
 * posterize (four levels per colour), vignette (dark edges) and invert. No effect is chosen at
 * first.
 */
public class EffectFragment extends EditToolFragment {

    public static final int SKETCH = 0;
    public static final int THERMAL = 1;
    public static final int PIXELATE = 2;
    public static final int POSTERIZE = 3;
    public static final int VIGNETTE = 4;
    public static final int INVERT = 5;

    /**
     * -1 matches no case in apply, so until an option is picked the result is a plain copy;
     * setupOptions also receives it as the starting selection.
     */
    private int effect = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_tool;
    }

    @Override
    protected void onBindView(View root) {
        // None of the effects has a strength, so the slider row is removed from the layout.
        root.findViewById(R.id.tool_seek_layout).setVisibility(View.GONE);
        setupOptions(root, new int[]{R.string.effect_sketch, R.string.effect_thermal, R.string.effect_pixelate,
                R.string.effect_posterize, R.string.effect_vignette, R.string.effect_invert}, effect);
    }

    @Override
    protected void onOptionSelected(int index) {
        effect = index;
        updatePreview();
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        return apply(source, effect);
    }

    public static Bitmap apply(Bitmap source, int effect) {
        int w = source.getWidth();
        int h = source.getHeight();
        switch (effect) {
            case SKETCH:
                return sketch(source);
            case THERMAL:
                return thermal(source);
            case PIXELATE:
                // The cell is 1/64 of the longer side and at least 2 px. For 4000x3000, cell = 62,
                // giving a 64x48 intermediate. Both scalings are unfiltered, so the upscale
                // repeats each small pixel as a hard-edged block.
                int cell = Math.max(2, Math.max(w, h) / 64);
                Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / cell), Math.max(1, h / cell), false);
                return Bitmap.createScaledBitmap(small, w, h, false);
            case POSTERIZE:
                int[] pixels = getPixels(source);
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    // Alpha is kept and each colour byte snaps to one of four levels.
                    pixels[i] = (p & 0xff000000) | (level((p >> 16) & 0xff) << 16) | (level((p >> 8) & 0xff) << 8) | level(p & 0xff);
                }
                return createBitmap(pixels, w, h);
            case VIGNETTE:
                Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                // The gradient is centred, and its radius is half the diagonal, so it reaches the
                // corners. It is clear out to half the radius, then darkens to 0xC0 black at the
                // corners; CLAMP holds that edge colour for anything farther.
                paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f,
                        new int[]{Color.TRANSPARENT, Color.TRANSPARENT, 0xC0000000}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
                new Canvas(result).drawRect(0, 0, w, h, paint);
                return result;
            case INVERT:
                // Each colour becomes 255 minus itself (200 becomes 55), and alpha passes through
                // unchanged.
                return GpuFilter.apply(source, new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));
            default:
                return source.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Grey picture "colour dodged" with its blurred negative: flat areas go white, edges stay
     * as dark strokes.
     */
    private static Bitmap sketch(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] grey = getPixels(source);
        int[] negative = new int[grey.length];
        for (int i = 0; i < grey.length; i++) {
            // The grey array now holds plain 0..255 levels rather than colours.
            int g = luma(grey[i]);
            grey[i] = g;
            // Multiplying by 0x010101 copies the level into R, G and B, producing an opaque grey
            // negative.
            negative[i] = 0xff000000 | ((255 - g) * 0x010101);
        }
        // The blur radius is 1% of the shorter side, with a minimum of 2; a 1080-px-wide picture
        // gets 10.
        Bitmap blurred = BitmapBlur.blur(createBitmap(negative, w, h), Math.max(2, Math.min(w, h) / 100));
        blurred.getPixels(negative, 0, w, 0, 0, w, h);
        // The source is read again because the grey array lost alpha and the negative array now
        // holds the blur.
        int[] pixels = getPixels(source);
        for (int i = 0; i < pixels.length; i++) {
            // In a grey pixel the low byte (blue) equals the level.
            int b = negative[i] & 0xff;
            // This is a colour dodge, grey*255/(255-b); the b >= 255 branch avoids dividing by
            // zero. With grey 100 and b 150, the result is 25500/105 = 242.
            int v = b >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - b));
            pixels[i] = (pixels[i] & 0xff000000) | (v * 0x010101);
        }
        return createBitmap(pixels, w, h);
    }

    /**
     * Brightness mapped to dark blue, purple, red, yellow and white.
     */
    private static Bitmap thermal(Bitmap source) {
        int[] stops = {0xff000050, 0xff8000a0, 0xffe61e1e, 0xffffdc00, 0xffffffff};
        int[] pixels = getPixels(source);
        for (int i = 0; i < pixels.length; i++) {
            // t spans 0..4 across the five stops. For luma 128, t ≈ 2.008.
            float t = luma(pixels[i]) / 255f * (stops.length - 1);
            // Capping the index at 3 keeps index+1 inside the array. Luma 255 gives t = 4, index 3
            // and f = 1, which is pure white.
            int index = Math.min(stops.length - 2, (int) t);
            float f = t - index;
            int a = stops[index];
            int b = stops[index + 1];
            pixels[i] = (pixels[i] & 0xff000000)
                    | (mix((a >> 16) & 0xff, (b >> 16) & 0xff, f) << 16)
                    | (mix((a >> 8) & 0xff, (b >> 8) & 0xff, f) << 8)
                    | mix(a & 0xff, b & 0xff, f);
        }
        return createBitmap(pixels, source.getWidth(), source.getHeight());
    }

    private static int level(int value) {
        // The result is 0, 85, 170 or 255. For example, 100 → 1.18 → 1 → 85.
        return Math.round(value / 255f * 3f) * 85;
    }

    private static int luma(int p) {
        // Brightness uses per-mille weights 299/587/114 in integer arithmetic, giving 0..255.
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    private static int mix(int a, int b, float f) {
        // Linear blend truncated toward zero: f = 0 gives a and f = 1 gives b.
        return (int) (a + (b - a) * f);
    }

    /**
     * Pixels are row-major with a stride equal to the width, which is the layout createBitmap
     * expects.
     */
    private static int[] getPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap createBitmap(int[] pixels, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
