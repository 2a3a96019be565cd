/*
 * Compares floats within an absolute tolerance of 1e-6.
 */
package utils;

public class FloatUtils {

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }
}
