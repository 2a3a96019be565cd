// Part of the ad SDK stand-in: the splash interstitial; when it "closes" the welcome screen moves on.
package q5;

import android.app.Activity;

public class MainInterstitialBuilder extends InterstitialBuilder {
    private Runnable onDismissed;

    public MainInterstitialBuilder(Activity activity) {
        super(activity);
    }

    public MainInterstitialBuilder setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
