package com.lb.library;

public class StringUtils {

    public static boolean isSameName(String a, String b) {
        return StringUtil.isEqual(a, b);
    }
}
