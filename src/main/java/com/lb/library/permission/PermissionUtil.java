package com.lb.library.permission;

import android.app.Activity;

public class PermissionUtil {

    /**
     * Explains why a permission is needed; runs the runnable to go on with the request.
     */
    public interface RationaleHandler {
        void showRationale(Activity activity, Runnable runnable);
    }
}
