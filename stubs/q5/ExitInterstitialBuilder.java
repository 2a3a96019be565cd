// Part of the ad SDK stand-in: the exit interstitial; when it "closes" the exit callback runs, so the
// app ends.
package q5;

import android.app.Activity;

import p5.AdOptionsBuilder;

public class ExitInterstitialBuilder extends InterstitialBuilder {
    private AdOptionsBuilder adOptions;
    private Runnable onExit;

    public ExitInterstitialBuilder(Activity activity) {
        super(activity);
    }

    public ExitInterstitialBuilder setAdOptions(AdOptionsBuilder adOptions) {
        this.adOptions = adOptions;
        return this;
    }

    public ExitInterstitialBuilder setOnExit(Runnable onExit) {
        this.onExit = onExit;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (onExit != null) {
            onExit.run();
        }
    }
}
