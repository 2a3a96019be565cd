package com.lb.library;

import android.os.Handler;

/**
 * Other name of UiHandler.
 */
public class MainThreadHandler {

    public static Handler getInstance() {
        return UiHandler.get();
    }
}
