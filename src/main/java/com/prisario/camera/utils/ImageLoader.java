package com.prisario.camera.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide loads for list thumbnails and previews; a load into a destroyed screen is skipped.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        if (app.common.ImageLoader.isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * The image is shown only while the view's tag under tagKey still names the position, so a
     * recycled row does not show an older row's image.
     */
    public static void loadImage(Context context, String url, int errorRes, final ImageView imageView, final int tagKey, final int position) {
        if (app.common.ImageLoader.isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).error(errorRes).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Integer.valueOf(position).equals(imageView.getTag(tagKey))) {
                    super.onResourceReady(resource, transition);
                }
            }
        });
    }
}
