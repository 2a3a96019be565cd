// Part of the ad SDK stand-in: the size listener of NativeAdsContainer.
package listener;

public interface OnViewSizeChangeListener {
    void onViewSizeChanged(int w, int h);
}
