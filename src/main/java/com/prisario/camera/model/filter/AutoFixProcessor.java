package com.prisario.camera.model.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * One-tap auto fix: auto levels. Each colour channel is stretched so its darkest values become
 * black and its brightest white (a small share may clip, as the settings say), which also
 * neutralises a colour cast.
 */
public class AutoFixProcessor {

    private Bitmap image;
    private AutoFixSettings settings;

    public AutoFixProcessor(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setSettings(AutoFixSettings settings) {
        this.settings = settings;
    }

    /**
     * A new bitmap; the image set is left as it is.
     */
    public Bitmap getResultBitmap() {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[][] histograms = new int[3][256];
        for (int p : pixels) {
            histograms[0][(p >> 16) & 0xff]++;
            histograms[1][(p >> 8) & 0xff]++;
            histograms[2][p & 0xff]++;
        }
        int clip = (int) (pixels.length * settings.getClipPercent() / 100f);
        float[] matrix = new float[20];
        matrix[18] = 1f;
        for (int c = 0; c < 3; c++) {
            int low = 0;
            for (int count = 0; low < 255 && (count += histograms[c][low]) <= clip; ) {
                low++;
            }
            int high = 255;
            for (int count = 0; high > 0 && (count += histograms[c][high]) <= clip; ) {
                high--;
            }
            float scale = high > low ? Math.min(settings.getMaxScale(), 255f / (high - low)) : 1f;
            matrix[c * 6] = scale;
            matrix[c * 5 + 4] = high > low ? -low * scale : 0f;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
