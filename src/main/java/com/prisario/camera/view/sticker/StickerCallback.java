/*
 * Base callback whose methods are all empty, so a subclass overrides only the touch and sticker
 * events it needs and nothing happens for the rest.
 */
package com.prisario.camera.view.sticker;

import android.view.MotionEvent;

public class StickerCallback {
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    public void onStickerAdded(Sticker sticker) {

    }

    public void onStickerClicked(Sticker sticker) {

    }

    public void onStickerDoubleTapped(Sticker sticker) {

    }

    public void onStickerDragged(Sticker sticker) {

    }

    public void onStickerZoomed(Sticker sticker) {

    }

    public void onStickerFlipped(Sticker sticker) {

    }

    public void onStickerSelected(Sticker sticker, boolean isSelected) {

    }

    public void onStickerRemoved(Sticker sticker) {

    }
}
