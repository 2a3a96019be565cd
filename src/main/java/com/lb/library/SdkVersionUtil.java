/*
 * Reports whether the document-tree picker exists on this device, and forwards the scoped-storage
 * check to VersionUtil.
 */
package com.lb.library;

import android.os.Build;

public class SdkVersionUtil {

    /**
     * ACTION_OPEN_DOCUMENT_TREE exists from Android 5.0.
     */
    public static boolean supportsDocumentTree() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean usesScopedStorage() {
        return VersionUtil.isScopedStorage();
    }
}
