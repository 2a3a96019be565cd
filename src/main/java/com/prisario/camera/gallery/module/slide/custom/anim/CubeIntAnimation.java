package com.prisario.camera.gallery.module.slide.custom.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis. This animation also
 * adds a translation on the Z axis (depth) to improve the effect.
 */
public class CubeIntAnimation extends Animation {
    private int centerX;
    private int centerY;
    private final Camera camera = new Camera();

    @Override
    protected void applyTransformation(float interpolatedTime,
                                                     Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();


        camera.save();
        // Translate the depth between "far" (2 * centerX) and "close" (0).
        camera.translate(0, 0, 2 * centerX * (1 - interpolatedTime));
        // Rotate on the Y axis from 90 to 0.
        camera.rotateY(90 - interpolatedTime * 90);
        // Writes this frame's camera transform into the transformation's matrix; restoring
        // afterwards keeps the shared camera from stacking rotations across frames.
        camera.getMatrix(matrix);
        camera.restore();
        // Rotate around a pivot that moves horizontally with the progress
        final float translateX = (centerX * (2 - interpolatedTime));
        matrix.preTranslate(-translateX, -centerY);
        matrix.postTranslate(translateX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                                         int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Both depth and pivot scale with half the view width.
        centerY = centerX = width / 2;
        setInterpolator(new AccelerateInterpolator());
    }
}
