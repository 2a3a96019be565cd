package com.lb.library;

import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableUtils {

    public static GradientDrawable createRoundRect(int radius, int color) {
        return DrawableUtil.createRoundDrawable(radius, color);
    }
}
