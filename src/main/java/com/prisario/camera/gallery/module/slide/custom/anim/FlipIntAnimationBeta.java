package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that flips the view on the Y axis.
 */
public class FlipIntAnimationBeta extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                                     Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();

        camera.save();
        camera.setLocation(0, 0, -16);
        // Turns from 360 (front) to 180 (back). At t = 0.5 the angle is 270, edge-on.
        camera.rotateY(360 - 180 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();

        // Rotates about the view centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // Hidden for the second half, once the back side would face the viewer.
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
