/*
 * Holds a toast's gravity, bottom centre by default, and its vertical offset in pixels, zero by
 * default; the setters chain.
 */
package com.prisario.toast;

import android.view.Gravity;

public class ToastStyle {

    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    int offsetY;

    public ToastStyle setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastStyle setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }
}
