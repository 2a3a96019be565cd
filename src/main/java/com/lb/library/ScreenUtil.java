/*
 * Reads display sizes and the status bar height in pixels. Every size method builds fresh metrics
 * through getDisplayMetrics, so each call reflects the current orientation.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * With real true the metrics cover the whole display, system bars included.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            // getRealMetrics covers the whole display. getMetrics gives the area available to
            // apps, which can be smaller by the system decorations.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context, false).widthPixels;
    }

    public static int getScreenWidth(Context context, boolean real) {
        return getDisplayMetrics(context, real).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context, false).heightPixels;
    }

    public static int getScreenHeight(Context context, boolean real) {
        return getDisplayMetrics(context, real).heightPixels;
    }

    public static int getScreenShortSide(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity, false);
        // The shorter side does not depend on orientation: a 1080 x 2340 display gives 1080 in
        // both portrait and landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        // The height comes from the system "status_bar_height" dimension rather than window
        // insets. getIdentifier returns 0 when the resource is absent, which yields 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
