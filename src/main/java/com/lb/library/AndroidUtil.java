package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class AndroidUtil {

    /**
     * Hands the application to LibraryApp. The second value is not used here.
     */
    public static void init(Application application, int key) {
        LibraryApp.getInstance().init(application);
    }

    public static void start(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void end(Activity activity) {
        activity.finish();
    }
}
