/*
 * Null-safe string equality: two nulls are equal, null and non-null are not.
 */
package com.lb.library;

public class StringUtil {

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
