/*
 * Flips a view into place around its vertical axis, turning it from 180 degrees to 0 with the
 * camera moved back to z = -16. initialize stores half the view width, and applyTransformation
 * uses it as both pivot coordinates when it builds each frame's matrix.
 */
package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that flips the view on the Y axis.
 */
public class FlipIntAnimation extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                                     Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();

        camera.save();
        camera.setLocation(0, 0, -16);
        // Rotate on the Y axis from 180 to 0.
        camera.rotateY(180 - 180 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // The view stays hidden while the angle is above 90, when its back would face the viewer:
        // t = 0.25 gives 135 degrees and alpha 0, and t = 0.75 gives 45 degrees and alpha 1.
        if (interpolatedTime < 0.5f) {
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
