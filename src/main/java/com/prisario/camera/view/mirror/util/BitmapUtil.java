/*
 * Scales a bitmap uniformly to cover a w by h box: one side matches exactly and the other
 * overhangs; null input gives null.
 */
package com.prisario.camera.view.mirror.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {
	public static Bitmap scaleToFit(Bitmap bitmap, final int w, final int h) {
		if (null == bitmap) {
			return null;
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		float scale;
		// Wider than the target aspect means match the height, e.g. 400x200 into 100x100: 2 > 1,
		// so scale = 100/200 = 0.5, giving 200x100.
		if ((float) width / height > (float) w / h) {
			scale = h / (float) height;
		} else {
			scale = w / (float) width;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
