package com.prisario.gallery.util;

import android.os.SystemClock;

/**
 * Tells a second tap within 500 ms of the last accepted one, so a double tap does not run an
 * action twice.
 */
public class FastClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastClickTime;
        if (delta >= 0 && delta < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
