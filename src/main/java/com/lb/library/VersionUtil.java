package com.lb.library;

import android.os.Build;

public class VersionUtil {

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * From Android 10 apps see shared storage through MediaStore (scoped storage).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
