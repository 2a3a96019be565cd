/*
 * Each of the four names forwards to equals.
 */
package com.lb.library;

/**
 * Null-safe equality under the names the callers use.
 */
public class ObjectUtil {

    public static boolean equals(Object a, Object b) {
        // a == b covers both-null and same-reference cases. Otherwise a.equals is used only when a
        // is non-null, so equals(null, "x") is false, and equals("x", null) gives
        // "x".equals(null), which is also false.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return equals(a, b);
    }
}
