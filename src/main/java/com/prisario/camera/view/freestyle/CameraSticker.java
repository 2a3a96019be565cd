/*
 * Draws a drawable as a sticker through the base sticker's matrix, with its size taken from the
 * drawable's intrinsic width and height. It also carries a name, a tag and a StickerImageLoader.
 * Each load method replaces that loader with the one returned by transform or applyModel, and
 * getModel and getOriginalModel read from whichever loader is current. After release the drawable
 * reference is null, so draw, getWidth and getHeight must not be called again.
 */
package com.prisario.camera.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prisario.camera.model.sticker.data.StickerModel;
import com.prisario.camera.utils.image.StickerImageLoader;
import com.prisario.camera.view.sticker.Sticker;

public class CameraSticker extends Sticker {

	private StickerImageLoader imageLoader;
	private Drawable drawable;
	private Rect bounds3;
	private String name;
	protected String tag;

	public CameraSticker(Context context, Drawable drawable, String name, String tag) {
		this.drawable = drawable;
		this.name = name;
		this.tag = tag;
		// getWidth and getHeight read the drawable, so it must be assigned before the bounds are
		// built.
		this.bounds3 = new Rect(0, 0, this.getWidth(), this.getHeight());
		imageLoader = new StickerImageLoader(context);
	}

    /**
     * Rebuilds the bounds from the new drawable's intrinsic size, then returns this so calls can
     * be chained.
     */
    public CameraSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.bounds3 = new Rect(0, 0, this.getWidth(), this.getHeight());
        return this;
    }

	public String getName() {
		return this.name;
	}

	public void loadThumbnail(Context context) {
		// Keeps the loader that transform returns, so later getModel calls read from it and not
		// from the previous loader.
		imageLoader = imageLoader.transform(context, 90, false, false);
	}

	public void loadModel(Context context, StickerModel model) {
		imageLoader = imageLoader.applyModel(context, model, false);
	}

	@Override
	public void draw(Canvas canvas) {
		// The save and restore pair keeps the sticker's matrix from leaking into later drawing on
		// the same canvas.
		canvas.save();
		canvas.concat(getMatrix());
		this.drawable.setBounds(this.bounds3);
		this.drawable.draw(canvas);
		canvas.restore();
	}

	public String getTag() {
		return tag;
	}

	public void loadFullSize(Context context) {
		imageLoader = imageLoader.transform(context, 0, false, true);
	}

	public void loadModelAsync(Context context, StickerModel model) {
		imageLoader = imageLoader.applyModel(context, model, true);
	}

	public StickerImageLoader getImageLoader() {
		return imageLoader;
	}

	public void loadRaw(Context context) {
		imageLoader = imageLoader.transform(context, 0, true, false);
	}

	public StickerModel getModel() {
		return imageLoader.getModel();
	}

	@Override
	public Drawable getDrawable() {
		return this.drawable;
	}

	@Override
	public int getWidth() {
		// A drawable with no intrinsic size reports -1, which would give bounds of (0, 0, -1, -1).
		return this.drawable.getIntrinsicWidth();
	}

	@Override
	public int getHeight() {
		return this.drawable.getIntrinsicHeight();
	}

	@Override
	public void release() {
		super.release();
		if (this.drawable != null) {
			this.drawable = null;
		}
	}

	public StickerModel getOriginalModel() {
		return imageLoader.getOriginalModel();
	}
}
