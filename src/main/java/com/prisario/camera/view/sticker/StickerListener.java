/*
 * Touch hooks for a sticker, one each for press, move and release, each given the StickerView and
 * the event.
 */
package com.prisario.camera.view.sticker;

import android.view.MotionEvent;

public interface StickerListener {

    void onActionDown(StickerView view, MotionEvent event);

	void onActionMove(StickerView view, MotionEvent event);

	void onActionUp(StickerView view, MotionEvent event);
}
