/*
 * Computes pixel sizes for the video surface from the physical screen size, for these modes: fill
 * the screen, natural size, fixed ratio, and fit to width or height. getRealScreenSize is the base
 * for all of them. It reads the display's real metrics and falls back to ScreenUtil for any side
 * that comes out as zero. Each sizing method reads it again, so results follow the current
 * orientation.
 */
package com.prisario.camera.gallery.module.video.play;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.lb.library.ScreenUtil;

import java.lang.reflect.Method;

public class ScreenSizeUtils {
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A found resource has a positive ID; without the framework dimension the height is 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static float[] getScreenSize(Activity activity) {
        return new float[]{getRealScreenSize(activity)[0], getRealScreenSize(activity)[1]};
    }

    public static float[] getSizeForRatio(Activity activity, float ratio) {
        return fitToRatio(activity, ratio, ratio);
    }

    /**
     * Fits a box of targetRatio (width over height) inside the screen. If the box is at least as
     * wide as the screen, width fills. For example, a 1080x1920 screen (0.5625) with ratio 16/9
     * gives 1080x607.5, while ratio 0.5 gives 960x1920.
     */
    public static float[] fitToRatio(Activity activity, float targetRatio, float originalRatio) {
        float screenWidth = getRealScreenSize(activity)[0];
        float screenHeight = getRealScreenSize(activity)[1];
        if (targetRatio >= screenWidth / screenHeight) {
            return new float[]{screenWidth, screenWidth / targetRatio};
        }
        return new float[]{screenHeight * targetRatio, screenHeight};
    }

    public static float[] getFittedSize(Activity activity, int videoWidth, int videoHeight) {
        float screenWidth = getRealScreenSize(activity)[0];
        float screenHeight = getRealScreenSize(activity)[1];
        // A video that fits on both sides keeps its own pixel size; only a larger one is scaled
        // down, keeping its ratio.
        if (screenWidth >= videoWidth && screenHeight >= videoHeight) {
            return new float[]{videoWidth, videoHeight};
        }
        float videoRatio = (float) videoWidth / (float) videoHeight;
        float screenRatio = screenWidth / screenHeight;
        return fitToRatio(activity, videoRatio, screenRatio);
    }

    public static int[] getRealScreenSize(Activity activity) {
        int[] size = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> displayClass;
        try {
            displayClass = Class.forName("android.view.Display");
            Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, dm);
            size[0] = dm.widthPixels;
            size[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reflection can throw or leave zeros, so each side is replaced on its own.
        if (size[0] <= 0) {
            size[0] = ScreenUtil.getScreenWidth(activity);
        }
        if (size[1] <= 0) {
            size[1] = ScreenUtil.getScreenHeight(activity);
        }
        return size;
    }

    public static float[] getSizeForWidth(Activity activity, float ratio) {
        float width = getRealScreenSize(activity)[0];
        // Width is fixed to the screen, so tall ratios can exceed the screen height: 1080 wide at
        // ratio 0.5 gives 2160.
        return new float[]{width, width / ratio};
    }

    public static float[] getSizeForHeight(Activity activity, float ratio) {
        float height = getRealScreenSize(activity)[1];
        return new float[]{ratio * height, height};
    }

    public static float[] getSizeForTwoToOne(Activity activity, float ratio) {
        return fitToRatio(activity, 2.0f, ratio);
    }

    public static float[] getSizeForSixteenNine(Activity activity, float ratio) {
        return fitToRatio(activity, 16.0f / 9.0f, ratio);
    }

    public static float[] getSizeForFourThree(Activity activity, float ratio) {
        return fitToRatio(activity, 4.0f / 3.0f, ratio);
    }
}
