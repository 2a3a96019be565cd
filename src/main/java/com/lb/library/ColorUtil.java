/*
 * Builds ColorStateList and StateListDrawable objects from colour ints or drawables. Both kinds
 * pick the first state set that matches the view's current states, so each method adds specific
 * states first and the empty STATE_DEFAULT last as the catch-all. The aliases reorder their
 * arguments into the core builders, and isLightColor classifies a colour by weighted brightness.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Colour state lists and state drawables. The first colour is the normal state unless the name
 * says otherwise.
 */
public class ColorUtil {

    /**
     * An empty state set matches any view state, so it must come last in every list; anything
     * placed after it could never be reached.
     */
    public static final int[] STATE_DEFAULT = new int[]{};
    public static final int[] STATE_ENABLED = new int[]{android.R.attr.state_enabled};
    /**
     * A negative attribute means "this state is absent", so this set matches views that are not
     * enabled.
     */
    public static final int[] STATE_DISABLED = new int[]{-android.R.attr.state_enabled};
    /**
     * This set matches only when the view is both enabled and pressed.
     */
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};

    /**
     * Selected or checked views take the second colour.
     */
    public static ColorStateList createColorStateList(int normal, int checked) {
        // Selected is checked before checked; both map to the same colour, so the order does not
        // change the result.
        return new ColorStateList(new int[][]{STATE_SELECTED, new int[]{android.R.attr.state_checked}, STATE_DEFAULT},
                new int[]{checked, checked, normal});
    }

    public static ColorStateList createSelectedColorList(int normal, int selected) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_DEFAULT}, new int[]{selected, normal});
    }

    public static ColorStateList mixColor(int normal, int selected) {
        return createSelectedColorList(normal, selected);
    }

    /**
     * The argument order is selected then normal, the reverse of createSelectedColorList, and this
     * method swaps them back.
     */
    public static ColorStateList getSelectorColor(int selected, int normal) {
        return createSelectedColorList(normal, selected);
    }

    public static ColorStateList createFocusedColorList(int normal, int focused) {
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, STATE_DEFAULT}, new int[]{focused, normal});
    }

    public static ColorStateList createEnabledColorList(int enabled, int disabled) {
        // Disabled is tested first because STATE_DEFAULT would otherwise match disabled views too.
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_DEFAULT}, new int[]{disabled, enabled});
    }

    public static ColorStateList blend(int enabled, int disabled) {
        return createEnabledColorList(enabled, disabled);
    }

    /**
     * The pressed drawable may be null; pressed views then show the selected one.
     */
    public static Drawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Selected is added before pressed, so a view that is both selected and pressed shows the
        // selected drawable.
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed != null ? pressed : selected);
        drawable.addState(STATE_DEFAULT, normal);
        return drawable;
    }

    public static Drawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_DISABLED, disabled);
        drawable.addState(STATE_DEFAULT, enabled);
        return drawable;
    }

    public static boolean isLightColor(int color) {
        // Alpha is ignored. Each channel is weighted and divided by 255, giving a value from 0 to
        // 1. Yellow (255, 255, 0) gives about 0.886, which is light. Pure red gives 0.299, which
        // is dark. Gray 128 gives about 0.502, which is light, while gray 127 gives about 0.498,
        // which is dark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
