package com.lb.library;

import android.content.Context;
import android.view.View;

/**
 * Other name of KeyboardUtil.
 */
public class InputMethodUtils {

    public static void showSoftInput(View view, Context context) {
        KeyboardUtil.showKeyboard(view, context);
    }

    public static void hideSoftInput(View view, Context context) {
        KeyboardUtil.hideKeyboard(view, context);
    }
}
