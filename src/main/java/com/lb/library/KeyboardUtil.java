/*
 * Shows or hides the soft keyboard for a view through InputMethodManager.
 */
package com.lb.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void showKeyboard(View view, Context context) {
        // showSoftInput works on the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the view's window token; a flags value of 0 hides without extra conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This is an alias for hideKeyboard.
     */
    public static void hideSoftInput(View view, Context context) {
        hideKeyboard(view, context);
    }
}
