package imaging;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Sets up image loading at start, off the main thread, so the first screen's loads need not build
 * Glide.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    public static void init(Context context) {
        Glide.get(context);
    }
}
