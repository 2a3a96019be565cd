package com.prisario.camera.gallery.module.video.play.event;

/**
 * The player's brightness changed (0..1); the player screen applies it to its window.
 */
public class BrightnessChangedEvent {
    private final float brightness;

    private BrightnessChangedEvent(float brightness) {
        this.brightness = brightness;
    }

    public static BrightnessChangedEvent of(float brightness) {
        return new BrightnessChangedEvent(brightness);
    }

    public float getBrightness() {
        return brightness;
    }
}
