package com.prisario.photoeditor.manager;

/**
 * Which optional parts the editor's tools show: the downloadable frames and the shop button.
 * This app has both.
 */
public class FeatureConfig {
    private final boolean frameEnabled = true;
    private final boolean shopEnabled = true;

    public boolean isFrameEnabled() {
        return frameEnabled;
    }

    public boolean isShopEnabled() {
        return shopEnabled;
    }

    /**
     * Material lists show the download mark on items not yet downloaded.
     */
    public boolean isShowDefaultState() {
        return true;
    }
}
