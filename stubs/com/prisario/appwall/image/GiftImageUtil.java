// Part of the app-wall SDK stand-in: loads a gift's icon from the app-wall server; with no server the
// default drawable is shown.
package com.prisario.appwall.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GiftImageUtil {

    public static void loadImage(ImageView imageView, String path, Drawable defaultDrawable) {
        imageView.setImageDrawable(defaultDrawable);
    }
}
