package com.prisario.toast;

import android.widget.Toast;

/**
 * Shows a short toast placed by its style.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(ToastBuilder builder) {
        Toast toast = Toast.makeText(builder.activity, builder.text, Toast.LENGTH_SHORT);
        toast.setGravity(builder.style.gravity, 0, builder.style.offsetY);
        toast.show();
    }
}
