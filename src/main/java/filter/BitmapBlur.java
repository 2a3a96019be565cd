package filter;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU: each pixel becomes a weighted mean of its neighbours within the radius,
 * the weights falling off linearly with the distance (a close, fast stand-in for a gaussian).
 */
public class BitmapBlur {

    /**
     * A blurred copy of the bitmap (ARGB_8888); the source is left as it is. A radius below 1
     * gives a plain copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        blurPass(pixels, buffer, w, h, radius);
        blurPass(buffer, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each row of the w x h input and writes it transposed, so a second call with the
     * sizes swapped blurs the columns and turns the picture back.
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius) {
        int div = (radius + 1) * (radius + 1);
        int[] stack = new int[radius * 2 + 1];
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            long ina = 0, inr = 0, ing = 0, inb = 0;
            long outa = 0, outr = 0, outg = 0, outb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(w - 1, Math.max(i, 0))];
                stack[i + radius] = p;
                int weight = radius + 1 - Math.abs(i);
                sa += ((p >>> 24) & 0xff) * weight;
                sr += ((p >> 16) & 0xff) * weight;
                sg += ((p >> 8) & 0xff) * weight;
                sb += (p & 0xff) * weight;
                if (i > 0) {
                    ina += (p >>> 24) & 0xff;
                    inr += (p >> 16) & 0xff;
                    ing += (p >> 8) & 0xff;
                    inb += p & 0xff;
                } else {
                    outa += (p >>> 24) & 0xff;
                    outr += (p >> 16) & 0xff;
                    outg += (p >> 8) & 0xff;
                    outb += p & 0xff;
                }
            }
            int pointer = radius;
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (int) (((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div));
                sa -= outa;
                sr -= outr;
                sg -= outg;
                sb -= outb;
                int start = (pointer - radius + stack.length) % stack.length;
                int p = stack[start];
                outa -= (p >>> 24) & 0xff;
                outr -= (p >> 16) & 0xff;
                outg -= (p >> 8) & 0xff;
                outb -= p & 0xff;
                p = in[row + Math.min(w - 1, x + radius + 1)];
                stack[start] = p;
                ina += (p >>> 24) & 0xff;
                inr += (p >> 16) & 0xff;
                ing += (p >> 8) & 0xff;
                inb += p & 0xff;
                sa += ina;
                sr += inr;
                sg += ing;
                sb += inb;
                pointer = (pointer + 1) % stack.length;
                p = stack[pointer];
                outa += (p >>> 24) & 0xff;
                outr += (p >> 16) & 0xff;
                outg += (p >> 8) & 0xff;
                outb += p & 0xff;
                ina -= (p >>> 24) & 0xff;
                inr -= (p >> 16) & 0xff;
                ing -= (p >> 8) & 0xff;
                inb -= p & 0xff;
            }
        }
    }
}
