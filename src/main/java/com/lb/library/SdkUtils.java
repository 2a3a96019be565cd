/*
 * True when the running API level is at least sdk.
 */
package com.lb.library;

import android.os.Build;

public class SdkUtils {

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
