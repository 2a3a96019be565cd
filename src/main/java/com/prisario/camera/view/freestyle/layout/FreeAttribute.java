/*
 * Holds one layout entry read from the layout XML: how many stickers the entry belongs to, plus
 * its translation, scale and rotation. LayoutLoader fills one entry per layout element and groups
 * entries by the sticker count.
 */
package com.prisario.camera.view.freestyle.layout;

public class FreeAttribute {

	/**
	 * LayoutLoader keeps only entries whose count is from 1 to 9.
	 */
	private int numOfStickers;// 这样的界面图片的个数
	private float translateX;
	private float translateY;
	private float scale;
	private float rotate;

	public int getNumOfStickers() {
		return numOfStickers;
	}

	public void setTranslateX(float translateX) {
		this.translateX = translateX;
	}

	public void setNumOfStickers(int numOfStickers) {
		this.numOfStickers = numOfStickers;
	}

	public float getTranslateX() {
		return translateX;
	}

	public void setTranslateY(float translateY) {
		this.translateY = translateY;
	}

	public float getTranslateY() {
		return translateY;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public float getRotate() {
		return rotate;
	}

	@Override
	public String toString() {
		// Lists every field, for logging.
		return "FreeAttribute{" + "numOfStickers=" + numOfStickers + ", translateX=" + translateX + ", translateY="
				+ translateY + ", scale=" + scale + ", rotate=" + rotate + '}';
	}
}
