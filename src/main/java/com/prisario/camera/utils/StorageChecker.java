package com.prisario.camera.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

/**
 * Tells whether the app works in scoped storage, where it keeps its files in its own external
 * files folder instead of a shared folder.
 */
public final class StorageChecker {

    private StorageChecker() {
    }

    public static boolean canUseStorage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy();
    }
}
