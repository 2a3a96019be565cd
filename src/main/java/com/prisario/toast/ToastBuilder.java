/*
 * Collects the activity, a string resource id for the text and a ToastStyle, which
 * ToastHelper.show reads to make a short toast; the setters chain.
 */
package com.prisario.toast;

import android.app.Activity;

public class ToastBuilder {

    final Activity activity;
    int text;
    ToastStyle style = new ToastStyle();

    public ToastBuilder(Activity activity) {
        this.activity = activity;
    }

    public ToastBuilder setText(int text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setStyle(ToastStyle style) {
        this.style = style;
        return this;
    }
}
