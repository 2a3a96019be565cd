package app.display;

import android.opengl.Matrix;

/**
 * Matrices for drawing a camera frame into the preview surface.
 */
public final class DisplayUtil {

    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private DisplayUtil() {
    }

    /**
     * The transform that fills a surface with a frame, cropping the centre: the longer side of the
     * frame (relative to the surface) is scaled past the edges.
     */
    public static float[] computeTransform(int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        float surfaceRatio = surfaceWidth / (float) surfaceHeight;
        float frameRatio = frameWidth / (float) frameHeight;
        if (frameRatio > surfaceRatio) {
            Matrix.scaleM(matrix, 0, frameRatio / surfaceRatio, 1f, 1f);
        } else {
            Matrix.scaleM(matrix, 0, 1f, surfaceRatio / frameRatio, 1f);
        }
        return matrix;
    }
}
