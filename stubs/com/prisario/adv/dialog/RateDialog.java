// Stand-in for the ad SDK's rate-us dialog (stars, then the store). There is no store here: the dialog
// shows nothing and reports at once that it was closed without a rating (which 0, index 0).
package com.prisario.adv.dialog;

import android.app.Activity;

import p5.AdOptionsBuilder;

public class RateDialog {

    public interface OnRateResultListener {
        void onResult(int which, int index);
    }

    public static void showRateDialog(Activity activity, AdOptionsBuilder options, boolean force, boolean exit, OnRateResultListener listener) {
        listener.onResult(0, 0);
    }
}
