/*
 * Stores the video player's brightness, requested screen orientation and a first-run flag in one
 * private preferences file, behind a lazily created singleton. The readers supply defaults for
 * keys that were never written: brightness 0.5, orientation 0 and first time true.
 */
package com.prisario.camera.gallery.module.video.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppSettings;

public class PlayerPreferences {
    private static PlayerPreferences instance;
    private final SharedPreferences preferences;

    private PlayerPreferences() {
        // All setters use apply: the value is visible at once in memory and written to disk later.
        preferences = AppSettings.getInstance().getContext().getSharedPreferences("videoplayer_preference", Context.MODE_PRIVATE);
    }

    /**
     * The constructor reads its context from AppSettings, so that must be set up before the first
     * call here.
     */
    public static PlayerPreferences getInstance() {
        if (instance == null) {
            synchronized (PlayerPreferences.class) {
                if (instance == null) {
                    instance = new PlayerPreferences();
                }
            }
        }
        return instance;
    }

    public void setBrightness(float value) {
        preferences.edit().putFloat("play_brightness_value", value).apply();
    }

    public void setOrientation(int orientation) {
        preferences.edit().putInt("screen_orientation", orientation).apply();
    }

    public boolean isFirstTime() {
        return preferences.getBoolean("first_time_video", true);
    }

    public void markFirstTimeDone() {
        preferences.edit().putBoolean("first_time_video", false).apply();
    }

    public int getOrientation() {
        // VideoLayoutHelper maps 1 to portrait and 2 to landscape; the default 0, like any other
        // value, selects free sensor rotation and the rotate icon.
        return preferences.getInt("screen_orientation", 0);
    }

    public float getBrightness() {
        return preferences.getFloat("play_brightness_value", 0.5f);
    }
}
