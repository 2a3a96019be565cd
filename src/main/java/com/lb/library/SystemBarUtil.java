package com.lb.library;

import android.os.Build;

public class SystemBarUtil {

    /**
     * Whether screens can draw behind a transparent status bar (BActivity does so by default).
     */
    public static boolean isStatusBarTranslucent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
