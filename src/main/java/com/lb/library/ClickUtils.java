package com.lb.library;

/**
 * Other name of ClickUtil.
 */
public class ClickUtils {

    public static boolean isValidClick() {
        return ClickUtil.isValidClick();
    }
}
