// Part of the ad SDK stand-in: the interstitial shown before a feature; when it "closes" the feature
// callback runs.
package q5;

import android.app.Activity;

public class FeatureInterstitialBuilder extends InterstitialBuilder {
    private final String group;
    private final String place;
    private int threshold;
    private int count;
    private Runnable onFinished;

    public FeatureInterstitialBuilder(Activity activity, String group, String place) {
        super(activity);
        this.group = group;
        this.place = place;
    }

    public FeatureInterstitialBuilder setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public FeatureInterstitialBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public FeatureInterstitialBuilder setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
