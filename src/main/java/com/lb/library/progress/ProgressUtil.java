package com.lb.library.progress;

/**
 * Conversions between a value in [min, max] and its ratio in [0, 1].
 */
public class ProgressUtil {

    /**
     * Position of the value between min and max, kept within 0..1.
     */
    public static float toRatio(float min, float max, float value) {
        if (max == min) {
            return 0f;
        }
        float ratio = (value - min) / (max - min);
        return Math.max(0f, Math.min(1f, ratio));
    }

    public static float toFraction(float min, float max, float value) {
        return toRatio(min, max, value);
    }

    public static float interpolate(float min, float max, float ratio) {
        return min + (max - min) * ratio;
    }

    public static int fromRatio(int min, int max, float ratio) {
        return Math.round(interpolate(min, max, ratio));
    }
}
