/*
 * Removes the view's current sticker when the touch is released; press and move do nothing.
 */
package com.prisario.camera.view.sticker;

import android.view.MotionEvent;

public class DeleteStickerListener implements StickerListener {

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
