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
        // Turns from -180 (back) to 0 (front), the way FlipOutAnimationBeta turns. At t = 0.5 the
        // angle is -90, edge-on.
        camera.rotateY(180 * interpolatedTime - 180);
        camera.getMatrix(matrix);
        camera.restore();

        // Rotates about the view centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // Hidden for the first half, while the back side would face the viewer.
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
