package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis. This animation also
 * adds a translation on the Z axis (depth) to improve the effect.
 */
public class CubeOutAnimation extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                                     Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();


        camera.save();
        // Translate the depth between "close" (0) and "far" (2 * centerX).
        camera.translate(0, 0, 2 * centerX * interpolatedTime);
        // 360 is the same as no rotation, so the view starts facing front and ends a quarter turn
        // away at 270.
        camera.rotateY(360 - 90 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Rotate around a pivot that moves horizontally with the progress
        final float translateX = (centerX * (1 - interpolatedTime));
        matrix.preTranslate(-translateX, -centerY);
        matrix.postTranslate(translateX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                                         int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerY = centerX = width / 2;
        // This one accelerates, like the incoming cube, so both faces stay joined.
        setInterpolator(new AccelerateInterpolator());
    }
}
