package com.prisario.camera.activity.camera.bottom;

/**
 * Told the type of the bottom overlay that has just been shown.
 */
public interface OverlayChangeListener {

    void onBottomOverlayChanged(int overlay);
}
