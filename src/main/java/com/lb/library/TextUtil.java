package com.lb.library;

public class TextUtil {

    public static boolean isMatch(String a, String b) {
        return StringUtil.isEqual(a, b);
    }
}
