/*
 * Reports the layout direction of the current configuration.
 */
package com.lb.library;

import android.content.Context;
import android.view.View;

public class LayoutUtil {

    public static boolean isLayoutRtl(Context context) {
        // The result is true when the configuration lays out right-to-left, so callers can mirror
        // positions.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
