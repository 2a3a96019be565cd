package com.lb.library;

import android.os.SystemClock;

public class ClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * False for a click less than 500 ms after the last valid one.
     */
    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= sLastClickTime && now - sLastClickTime < MIN_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean isNotFastClick() {
        return isValidClick();
    }
}
