/*
 * Hands out one shared Handler bound to the main looper, created lazily on first use; getInstance
 * is an alias for get.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's Handler.
 */
public class UiHandler {

    private static Handler sHandler;

    public static synchronized Handler get() {
        // The synchronized get ensures that concurrent first callers share one handler. A cached
        // handler on any other looper is replaced.
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static Handler getInstance() {
        return get();
    }
}
