// Part of the ad SDK stand-in: base of the interstitial requests. AdManager.show calls onAdClosed at
// once, since no ad ever loads.
package q5;

import android.app.Activity;

public abstract class InterstitialBuilder {
    protected final Activity activity;

    protected InterstitialBuilder(Activity activity) {
        this.activity = activity;
    }

    public abstract void onAdClosed();
}
