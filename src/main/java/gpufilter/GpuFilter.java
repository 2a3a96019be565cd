package gpufilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * One entry of the editor's filter catalogue, named by its category and number (for example
 * "art6"). Each filter is a colour transform: its category sets the kind of look (warm food,
 * cool sky, grey bw ...) and its number varies the amounts. The picture is changed on the CPU
 * through a ColorMatrix, so it renders the same with or without OpenGL.
 */
public class GpuFilter {

    private final String name;
    private final int thumbResId;
    private ColorMatrix colorMatrix;

    public GpuFilter(String name, int thumbResId) {
        this.name = name;
        this.thumbResId = thumbResId;
    }

    public String getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    /**
     * The filter's transform at full strength; "original" (or any unknown name) is the identity.
     */
    public ColorMatrix getColorMatrix() {
        if (colorMatrix == null) {
            String category = name.replaceAll("[0-9]", "");
            String digits = name.replaceAll("[^0-9]", "");
            int n = digits.isEmpty() ? 0 : Integer.parseInt(digits);
            switch (category) {
                case "colorful":
                    colorMatrix = createColorMatrix(1.25f + 0.05f * (n % 4), (n % 6 - 2.5f) * 8f, 0f, 0f, 1.05f);
                    break;
                case "people":
                    colorMatrix = createColorMatrix(0.95f + 0.03f * (n % 3), 0f, 6f + 3f * (n % 3), 6f + 2f * (n % 4), 0.95f);
                    break;
                case "food":
                    colorMatrix = createColorMatrix(1.2f + 0.04f * (n % 3), 0f, 10f + 4f * (n % 4), 2f * (n % 3), 1.1f);
                    break;
                case "daily":
                    colorMatrix = createColorMatrix(1f + 0.05f * (n % 4), 0f, (n % 5 - 2) * 4f, -6f + 3f * (n % 5), 1f + 0.03f * (n % 3));
                    break;
                case "movie":
                    colorMatrix = createColorMatrix(0.75f + 0.05f * (n % 3), 0f, n % 2 == 0 ? -12f : 12f, -8f, 1.15f + 0.03f * (n % 3));
                    break;
                case "natural":
                    colorMatrix = createColorMatrix(1.15f, -(6f + 2f * (n % 4)), (n % 3 - 1) * 5f, 0f, 1.05f);
                    break;
                case "art":
                    colorMatrix = createColorMatrix(1.3f + 0.1f * (n % 3), (n * 25) % 360 - 180f, 0f, 0f, 1.1f);
                    break;
                case "sky":
                    colorMatrix = createColorMatrix(1.15f + 0.05f * (n % 3), 0f, -12f - 3f * (n % 4), 3f * (n % 3), 1.05f);
                    break;
                case "download":
                    colorMatrix = createColorMatrix(1.1f + 0.1f * (n % 3), (n * 36) % 90 - 45f, (n % 3 - 1) * 8f, 0f, 1f + 0.05f * (n % 4));
                    break;
                case "bw":
                    // Every third one is toned warm (sepia-like) after the grey.
                    colorMatrix = createColorMatrix(0f, 0f, n % 3 == 0 ? 20f : 0f, (n % 4 - 1) * 5f, 0.9f + 0.05f * n);
                    break;
                default:
                    colorMatrix = new ColorMatrix();
                    break;
            }
        }
        return colorMatrix;
    }

    /**
     * The transform at a strength of 0 (identity) to 100 (full), blended linearly.
     */
    public ColorMatrix getColorMatrix(int intensity) {
        float t = intensity / 100f;
        float[] full = getColorMatrix().getArray();
        float[] identity = new ColorMatrix().getArray();
        float[] blend = new float[20];
        for (int i = 0; i < 20; i++) {
            blend[i] = identity[i] + (full[i] - identity[i]) * t;
        }
        return new ColorMatrix(blend);
    }

    /**
     * Builds a colour transform, applied in this order: saturation (0 grey, 1 unchanged), hue
     * rotation in degrees, warmth (added to red and taken from blue, in 0..255 units; negative
     * cools), brightness (added to every channel, 0..255 units) and contrast around mid grey (1
     * unchanged).
     */
    public static ColorMatrix createColorMatrix(float saturation, float hue, float warmth, float brightness, float contrast) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        if (hue != 0f) {
            matrix.postConcat(createHueMatrix(hue));
        }
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, warmth + brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, -warmth + brightness,
                0, 0, 0, 1, 0}));
        float offset = 128f * (1f - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    /**
     * Hue rotation that keeps luminance (the usual luma weights 0.213, 0.715, 0.072).
     */
    private static ColorMatrix createHueMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * A new ARGB_8888 copy of the source drawn through the transform.
     */
    public static Bitmap apply(Bitmap source, ColorMatrix matrix) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}
