package com.lb.library;

import android.content.Context;

/**
 * Other name of ScreenUtil.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context, boolean real) {
        return ScreenUtil.getDisplayMetrics(context, real).widthPixels;
    }

    public static int getDisplayHeight(Context context, boolean real) {
        return ScreenUtil.getDisplayMetrics(context, real).heightPixels;
    }
}
