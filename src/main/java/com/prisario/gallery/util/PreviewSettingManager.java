/*
 * Reads the preview's two display switches from the private preferences file "preview_setting"
 * through one lazily built singleton; each switch reads true while nothing is stored under its
 * key.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppSettings;

/**
 * The preview's settings: whether its info line shows the date and the place of the picture.
 */
public class PreviewSettingManager {
    private static PreviewSettingManager instance;
    private final SharedPreferences preferences;

    private PreviewSettingManager() {
        preferences = AppSettings.getInstance().getContext().getSharedPreferences("preview_setting", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking at once cannot each build an instance; the first call
     * takes its context from AppSettings.
     */
    public static synchronized PreviewSettingManager getInstance() {
        if (instance == null) {
            instance = new PreviewSettingManager();
        }
        return instance;
    }

    public boolean isShowTime() {
        return preferences.getBoolean("show_time", true);
    }

    public boolean isShowAddress() {
        return preferences.getBoolean("show_address", true);
    }
}
