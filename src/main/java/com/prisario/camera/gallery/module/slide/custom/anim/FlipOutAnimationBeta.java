/*
 * Flips a view away by turning it from 0 to 180 degrees about its vertical axis, with the camera
 * distance tied to half the view width. initialize sets that half width, which also serves as both
 * pivot coordinates.
 */
package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that flips the view on the Y axis.
 */
public class FlipOutAnimationBeta extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                                     Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();

        camera.save();
        // Camera depth follows half the view width, so width 400 gives z = -200.
        camera.setLocation(0, 0, -centerX);
        // t = 0.5 gives 90 degrees, edge-on. Past that point the back would face the viewer, so
        // the alpha test below hides the view.
        camera.rotateY(180 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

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
