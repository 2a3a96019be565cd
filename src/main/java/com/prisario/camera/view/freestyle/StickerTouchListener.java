package com.prisario.camera.view.freestyle;

import android.view.MotionEvent;

/**
 * Callbacks for one touch gesture on a sticker. Each receives the view, so the listener can act on
 * its current sticker.
 */
public interface StickerTouchListener {

	/**
	 * invoked when the user starts pressing screen
	 */
	void onTouchDown(FreeStyleView view, MotionEvent event);

	/**
	 * invoked when the user is moving the Sticker in the screen
	 */
	void onTouchMove(FreeStyleView view, MotionEvent event);

	/**
	 * invoked when the user stops touching the screen
	 */
	void onTouchUp(FreeStyleView view, MotionEvent event);
}
