/*
 * Flips a view away around its vertical axis, turning it from 360 degrees down to 180 (the same as
 * 0 to -180) with the camera at z = -16. It pivots at the point set in initialize, which is width
 * / 2 on both axes.
 */
package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that flips the view on the Y axis.
 */
public class FlipOutAnimation extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        camera.setLocation(0, 0, -16);
        camera.rotateY(360 - 180 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // Visible only through the first half. At t = 0.5 the angle is 270, edge-on, and every
        // later frame is hidden; that is the moment FlipIntAnimation turns visible.
        if (interpolatedTime > 0.5f) {
            transformation.setAlpha(0);
        } else {
            transformation.setAlpha(1);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerY = centerX = width / 2;
    }
}
