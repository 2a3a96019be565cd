package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads local pictures into image views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Loads the picture scaled to fit the view; size 0 keeps the view's own size.
     */
    public static void loadScaled(Context context, String path, int size, ImageView imageView) {
        if (size > 0) {
            Glide.with(context).load(path).override(size).fitCenter().into(imageView);
        } else {
            Glide.with(context).load(path).fitCenter().into(imageView);
        }
    }

    /**
     * Loads the picture at its own full size, for a view that zooms into it.
     */
    public static void displayFull(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).override(Target.SIZE_ORIGINAL).into(imageView);
    }

    /**
     * Stops a pending load into the view and drops its picture.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /**
     * Decodes the picture for the target (a background, not a view).
     */
    public static void loadBitmap(Context context, String path, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(path).into(target);
    }
}
