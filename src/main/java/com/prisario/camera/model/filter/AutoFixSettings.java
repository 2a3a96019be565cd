package com.prisario.camera.model.filter;

/**
 * How far auto fix stretches the picture's levels.
 */
public class AutoFixSettings {

    /**
     * Percent of the darkest and of the brightest values of each colour channel that may clip to
     * black or white.
     */
    private float clipPercent = 0.5f;
    /**
     * The largest stretch of a channel, so a nearly flat picture is not blown up.
     */
    private float maxScale = 3f;

    public float getClipPercent() {
        return clipPercent;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
