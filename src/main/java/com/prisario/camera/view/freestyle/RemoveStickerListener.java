/*
 * Touch handler that ignores down and move events and removes the view's current sticker when the
 * finger lifts.
 */
package com.prisario.camera.view.freestyle;

import android.view.MotionEvent;

public class RemoveStickerListener implements StickerTouchListener {

	@Override
	public void onTouchDown(FreeStyleView freeStyleView, MotionEvent event) {
	}

	@Override
	public void onTouchMove(FreeStyleView freeStyleView, MotionEvent event) {
	}

	@Override
	public void onTouchUp(FreeStyleView freeStyleView, MotionEvent event) {
		freeStyleView.removeCurrentSticker();
	}
}
