package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;

/**
 * The glitch menu's name for a freestyle photo (FreeStyleLayout); the view's photos are these.
 */
public class FreestyleSticker extends FreeStyleLayout {

    public FreestyleSticker(Bitmap bitmap) {
        super(bitmap);
    }
}
