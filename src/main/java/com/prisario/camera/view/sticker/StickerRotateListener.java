package com.prisario.camera.view.sticker;

import android.view.MotionEvent;

/**
 * Zoom icon: moving the touch scales and turns the view's current sticker about its center, and
 * the release reports the zoom to the view's listener.
 */
public class StickerRotateListener implements StickerListener {

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (view.getOnStickerOperationListener() != null && view.getCurrentSticker() != null) {
            view.getOnStickerOperationListener().onStickerZoomed(view.getCurrentSticker());
        }
    }
}
