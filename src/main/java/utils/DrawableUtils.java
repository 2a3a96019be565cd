package utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rectangle of the colour with the corner radii (x,y pairs from the top left, clockwise).
     */
    public static GradientDrawable createCornerRadiiDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createRoundRectDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
