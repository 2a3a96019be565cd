package com.lb.library;

import android.content.Context;

/**
 * Other name of ToastUtil.showToast.
 */
public class ToastHelper {

    public static void showToast(Context context, int resId, int duration) {
        ToastUtil.showToast(context, resId, duration);
    }
}
