package com.lb.library;

import android.util.Log;

/**
 * Library switches. The app sets debug; LibraryApp.setDebug copies it into DEBUG and
 * showDebugInfo, which the library and the app read.
 */
public class LibConfig {

    public static boolean debug;
    public static boolean DEBUG;
    public static boolean showDebugInfo;

    public static void logError(String tag, Throwable e) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(e), e);
        }
    }
}
