package com.lb.library;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window set-up shared by the screens. Each name lets the window lay out into the display cutout
 * area, so full-screen content is not cut at a notch.
 */
public class ActivityUtil {

    public static void setupWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public static void prepareActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void prepare(Activity activity) {
        setupWindow(activity);
    }

    public static void attach(Activity activity) {
        setupWindow(activity);
    }

    public static void setWindowFlags(Activity activity) {
        setupWindow(activity);
    }
}
