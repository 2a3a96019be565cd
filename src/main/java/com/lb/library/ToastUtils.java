package com.lb.library;

import android.content.Context;

/**
 * Other name of ToastUtil.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void show(Context context, int resId, int duration) {
        ToastUtil.show(context, resId, duration);
    }
}
