/*
 * A drawable sticker that also acts as a touch handler. Each of its touch callbacks is passed on
 * to an optional delegate set through setTouchListener, and an event is dropped when no delegate
 * is set. Callers store scale, rotation, padding and type on the sticker. The drawing inherited
 * here does not read them.
 */
package com.prisario.camera.view.freestyle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class TouchableSticker extends DrawableSticker implements StickerTouchListener {

	private StickerTouchListener touchListener;

	/**
	 * Starts at 20 until setPadding changes it.
	 */
	private float padding = 20;
	private float borderWidth = 10;
	/**
	 * Set only by the constructor, then read back through getType.
	 */
	private int type = 0x00;
	private float scale;
	private float rotation;

	public float getRotation2() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public TouchableSticker(Drawable drawable, int type) {
		super(drawable);
		this.type = type;
	}

	/**
	 * Draws exactly as the plain drawable sticker does.
	 */
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.draw(canvas);
	}

	@Override
	public void onTouchDown(FreeStyleView freeStyleView, MotionEvent event) {
		// With no delegate set, the touch down event has no effect.
		if (null != this.touchListener) {
			this.touchListener.onTouchDown(freeStyleView, event);
		}

	}

	public void setTouchListener(StickerTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public void onTouchMove(FreeStyleView freeStyleView, MotionEvent event) {
		if (null != this.touchListener) {
			this.touchListener.onTouchMove(freeStyleView, event);
		}
	}

	public float getPadding() {
		return this.padding;
	}

	public void setPadding(float padding) {
		this.padding = padding;
	}

	@Override
	public void onTouchUp(FreeStyleView freeStyleView, MotionEvent event) {
		if (null != this.touchListener) {
			this.touchListener.onTouchUp(freeStyleView, event);
		}
	}

	public int getType() {
		return this.type;
	}
}
