/*
 * Holds DrawView's settings as a fluent builder: each setter returns the same object, so calls can
 * be chained. The scale limits and the two flags are read only inside the package. The pen width
 * is worked out on each call from the current progress, so changing the progress alone changes the
 * width.
 */
package com.lfj.draw;

/**
 * DrawView's settings: zoom limits, whether pinch zooms and moves, and the pen width, chosen by a
 * progress between the minimum and maximum width (view pixels).
 */
public class DrawConfigure {
    /**
     * The bounds apply to the user's zoom, as a multiple of the fitted size.
     */
    private float maxScale = 4f;
    private float minScale = 1f;
    /**
     * Must not be 0, since getPenWidth divides by it.
     */
    private int maxProgress = 100;
    private int minPenWidth;
    private int maxPenWidth;
    private int progress;
    private boolean scaleEnabled;
    private boolean translateEnabled;

    public DrawConfigure setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public DrawConfigure setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public DrawConfigure setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public DrawConfigure setMinPenWidth(int minPenWidth) {
        this.minPenWidth = minPenWidth;
        return this;
    }

    public DrawConfigure setMaxPenWidth(int maxPenWidth) {
        this.maxPenWidth = maxPenWidth;
        return this;
    }

    public DrawConfigure setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public DrawConfigure setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public DrawConfigure setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * For example min 12, max 180, progress 50 of 100: 96.
     */
    public float getPenWidth() {
        // The float cast keeps the fraction. Nothing clamps progress, so a progress above
        // maxProgress gives a width above maxPenWidth.
        return minPenWidth + (maxPenWidth - minPenWidth) * progress / (float) maxProgress;
    }

    float getMaxScale() {
        return maxScale;
    }

    float getMinScale() {
        return minScale;
    }

    boolean isScaleEnabled() {
        return scaleEnabled;
    }

    boolean isTranslateEnabled() {
        return translateEnabled;
    }
}
