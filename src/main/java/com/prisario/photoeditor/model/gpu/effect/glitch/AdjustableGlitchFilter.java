/*
 * Makes a new glitched ARGB_8888 bitmap from a source bitmap in plain Java, with type choosing the
 * effect and progress its strength. apply reads all pixels into one array and picks each output
 * pixel from a source pixel that depends on the effect. Scan-line darkening or random grey noise
 * is then laid over that pixel, and the result is written into a fresh bitmap, leaving the source
 * unchanged.
 */
package com.prisario.photoeditor.model.gpu.effect.glitch;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.util.Random;

/**
 * A glitch effect with a strength (0..100). The pixel work runs on the bitmap (the GPU image
 * library has no glitch shaders): colour channel shift, scan lines, displaced slices, noise, wave
 * and blocks.
 */
public class AdjustableGlitchFilter extends GlitchFilter {
    public static final int RGB_SHIFT = 1;
    public static final int SCAN_LINES = 2;
    public static final int SLICES = 3;
    public static final int NOISE = 4;
    public static final int WAVE = 5;
    public static final int BLOCKS = 6;

    private int type;
    private int defaultProgress;
    private int progress;

    public AdjustableGlitchFilter(String name, int thumbRes, int type, int defaultProgress) {
        super(name, thumbRes);
        this.type = type;
        this.defaultProgress = defaultProgress;
        this.progress = defaultProgress;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The strength last set, which a menu restores when the entry is picked again.
     */
    public int getLastProgress() {
        // Reads the same field as getProgress.
        return progress;
    }

    public int getDefaultProgress() {
        return defaultProgress;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        float strength = progress / 100f;
        // Seeded with the type, so the same picture at the same strength always gets the same
        // noise pattern.
        Random random = new Random(type);
        // The shift is 5% of the width scaled by strength, and at least 1; a 1000 px wide picture
        // at progress 50 gives round(25) = 25 px.
        int shift = Math.max(1, Math.round(w * 0.05f * strength));
        for (int y = 0; y < h; y++) {
            int rowShift = 0;
            if (type == SLICES) {
                // Rows fall into bands of h/12 rows (at least 1), and every third band, starting
                // with the second, moves by twice the shift; with h 1200, rows 100 to 199 shift.
                rowShift = (y / Math.max(1, h / 12)) % 3 == 1 ? shift * 2 : 0;
            } else if (type == WAVE) {
                // Gives four full sine periods down the height, peaking at plus or minus shift
                // pixels.
                rowShift = (int) Math.round(Math.sin(y * Math.PI * 8 / h) * shift);
            }
            for (int x = 0; x < w; x++) {
                int c;
                if (type == RGB_SHIFT) {
                    // Red is taken from shift px to the left and blue from shift px to the right,
                    // while green and alpha stay at x; clamp repeats the edge pixel instead of
                    // leaving the row.
                    int r = in[y * w + clamp(x - shift, w)];
                    int g = in[y * w + x];
                    int b = in[y * w + clamp(x + shift, w)];
                    c = (g & 0xFF000000) | (r & 0xFF0000) | (g & 0xFF00) | (b & 0xFF);
                } else if (type == BLOCKS) {
                    int size = Math.max(1, shift * 2);
                    // Snaps x and y down to a grid of 2 * shift, so each block repeats its
                    // top-left pixel.
                    c = in[(y / size * size) * w + x / size * size];
                } else {
                    // For scan lines and noise rowShift stays 0, so this just copies the pixel.
                    c = in[y * w + clamp(x - rowShift, w)];
                }
                // Two of every four rows darken; at progress 100 they keep 40% of each channel.
                if (type == SCAN_LINES && y % 4 < 2) {
                    c = darken(c, 1 - 0.6f * strength);
                } else if (type == NOISE && random.nextFloat() < strength * 0.3f) {
                    int v = random.nextInt(256);
                    c = (c & 0xFF000000) | v << 16 | v << 8 | v;
                }
                out[y * w + x] = c;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int clamp(int x, int w) {
        return Math.min(w - 1, Math.max(0, x));
    }

    private static int darken(int c, float f) {
        int r = (int) (((c >> 16) & 0xFF) * f);
        int g = (int) (((c >> 8) & 0xFF) * f);
        int b = (int) ((c & 0xFF) * f);
        return (c & 0xFF000000) | r << 16 | g << 8 | b;
    }
}
