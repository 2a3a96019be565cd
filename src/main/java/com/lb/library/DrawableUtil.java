/*
 * Builds solid-colour backgrounds in code: rounded shapes, a pressed-state variant, a ripple, and
 * an unrounded colour selector. Each StateListDrawable adds the pressed state before the empty
 * catch-all set, because the first matching state wins. Radii are in pixels.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundRectDrawable(int radius, int color) {
        // The int radius widens to float, which selects the two-argument overload taking a float
        // radius.
        return createRoundDrawable(radius, color);
    }

    /**
     * Rounded shape in the colour, with the pressed colour while pressed.
     */
    public static Drawable createRoundDrawable(int color, int pressed, float radius) {
        // Pressed and normal are two separate GradientDrawables that share the same radius, so
        // only the colour changes on press.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(radius, pressed));
        drawable.addState(new int[]{}, createRoundDrawable(radius, color));
        return drawable;
    }

    public static Drawable createRippleDrawable(int color, int rippleColor, float radius) {
        // The third argument is the mask, and only its opaque area matters. An opaque black
        // rounded shape therefore clips the ripple to the same corners as the content.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), createRoundDrawable(radius, color),
                createRoundDrawable(radius, 0xff000000));
    }

    /**
     * These are plain ColorDrawables with no rounding, unlike the methods above.
     */
    public static Drawable createBackground(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }
}
