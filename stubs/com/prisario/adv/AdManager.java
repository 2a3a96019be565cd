// Stand-in for the ad SDK's manager (interstitials, native ads, consent hand-off). No ad network can be
// reached here, so no ad ever loads: every show request runs its close/exit/finish callback at once,
// and screens move on as after a closed ad.
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import q5.InterstitialBuilder;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private Context context;
    private AdInitConfig config;
    private boolean exitAdSkipped;
    private boolean privacyAgreed;
    private boolean debugMode;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        config.apply();
    }

    public void enableDebugMode() {
        debugMode = true;
    }

    public boolean isExitAdSkipped() {
        return exitAdSkipped;
    }

    public void setExitAdSkipped(boolean skipped) {
        exitAdSkipped = skipped;
    }

    public void onPrivacyAgreed() {
        privacyAgreed = true;
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent ev) {
    }

    /** No ad is ever loaded, so the builder's callback runs at once, as after a closed ad. */
    public void show(String key, InterstitialBuilder builder) {
        builder.onAdClosed();
    }

    /** No ad is pending: the callback, if any, runs at once. */
    public void showPending(Activity activity, Runnable r) {
        if (r != null) {
            r.run();
        }
    }
}
