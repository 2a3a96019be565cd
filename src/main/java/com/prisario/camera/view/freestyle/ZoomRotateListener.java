/*
 * Touch handler for the zoom and rotate gesture. Down resets the sticker scale on the view, and
 * move passes each event to zoomAndRotateCurrentSticker. Up reports the current sticker to the
 * view's operation listener if one is set.
 */
package com.prisario.camera.view.freestyle;

import android.view.MotionEvent;

public class ZoomRotateListener implements StickerTouchListener {

	@Override
	public void onTouchDown(FreeStyleView freeStyleView, MotionEvent event) {
		freeStyleView.resetStickerScale();
	}

	@Override
	public void onTouchMove(FreeStyleView freeStyleView, MotionEvent event) {
		freeStyleView.zoomAndRotateCurrentSticker(event);
	}

	@Override
	public void onTouchUp(FreeStyleView freeStyleView, MotionEvent event) {
		// Skips the notification when no operation listener is registered.
		if (null != freeStyleView.getOnStickerOperationListener()) {
			freeStyleView.getOnStickerOperationListener().onStickerZoomFinished(freeStyleView.getCurrentSticker());
		}
	}
}
