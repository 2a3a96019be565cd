/*
 * Draws a drawable as a sticker at its intrinsic size, transformed by the base sticker's matrix.
 * The bounds are fixed when the sticker is built, and release drops the drawable reference.
 */
package com.prisario.camera.view.freestyle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prisario.camera.view.sticker.Sticker;

public class DrawableSticker extends Sticker {

	private Drawable drawable;

	private Rect bounds2 = null;

	public DrawableSticker(Drawable drawable) {
		this.drawable = drawable;
		this.bounds2 = new Rect(0, 0, getWidth(), getHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.concat(getMatrix());
		// Bounds are set again on every draw because they are stored on the drawable object
		// itself.
		drawable.setBounds(this.bounds2);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public int getWidth() {
		return this.drawable.getIntrinsicWidth();
	}

	@Override
	public int getHeight() {
		return this.drawable.getIntrinsicHeight();
	}

	@Override
	public void release() {
		super.release();
		if (drawable != null) {
			drawable = null;
		}
	}

}
