/*
 * Shows toast messages while keeping at most one on screen. Every public overload resolves its
 * text, using the given context for string resources, and ends in the private showToast. That
 * method cancels the toast held in sToast and shows a new one made from the application context.
 * The work runs at once on the main thread and is posted to UiHandler's main-thread handler from
 * any other thread, so sToast is only touched on the main thread.
 */
package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context. A new toast replaces the one still showing.
 */
public class ToastUtil {

    /**
     * This is the last toast shown, and it is cancelled before the next one appears.
     */
    private static Toast sToast;

    private static void showToast(Context context, CharSequence text, int duration) {
        // The lambda captures context, text and duration, so a posted toast shows the values from
        // the time of the call.
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // Durations other than the two Toast constants are milliseconds.
            int length = duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            // The application context is used so the toast does not hold on to an activity.
            sToast = Toast.makeText(context.getApplicationContext(), text, length);
            sToast.show();
        };
        // Only off the main thread does the toast wait for the handler; it then appears after
        // whatever is already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            UiHandler.get().post(show);
        }
    }

    public static void show(Context context, int resId) {
        // The resource string is resolved on the calling thread before any post.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showResId(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showImmediately(Context context, int resId) {
        show(context, resId);
    }
}
