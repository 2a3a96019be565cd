/*
 * Compares floats within a fixed absolute tolerance.
 */
package com.lb.library;

public class FloatUtils {

    private static final float EPSILON = 0.00001f;

    public static boolean isEqual(float a, float b) {
        // With a tolerance of 0.00001, 0.1f + 0.2f equals 0.3f. NaN never compares equal, because
        // any comparison with NaN is false.
        return Math.abs(a - b) < EPSILON;
    }
}
