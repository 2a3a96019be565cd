/*
 * Keeps the gallery's settings in one private SharedPreferences file, reached through a single
 * instance made on first use. Each getter reads its key with a fixed default, so a key never
 * written reads as that default. Each setter writes with apply(), which changes the in-memory
 * values at once and saves them to disk later.
 */
package com.prisario.camera.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppSettings;
import com.prisario.gallery.util.GalleryConfig;

/**
 * The gallery's stored settings.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager() {
        // The context comes from AppSettings, so AppSettings must be ready before the first
        // getInstance call.
        preferences = AppSettings.getInstance().getContext().getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance() {
        // The check is repeated inside the lock so that two threads racing here still make only
        // one instance.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public int getAlbumSortType() {
        return preferences.getInt("album_sort_type", GalleryConfig.ALBUM_SORT_DEFAULT);
    }

    public void setAlbumSortType(int type) {
        preferences.edit().putInt("album_sort_type", type).apply();
    }

    public boolean isGroupSortReversed() {
        return preferences.getBoolean("group_sort_reversed", false);
    }

    /**
     * Albums sorted by name use English collation instead of the app language's.
     */
    public boolean isSortByEnglish() {
        return preferences.getBoolean("sort_by_english", false);
    }

    /**
     * The address group needs place names, which the gallery does not look up: off.
     */
    public boolean isShowAddressGroup() {
        return preferences.getBoolean("show_address_group", false);
    }

    public String getSearchHistory() {
        return preferences.getString("search_history", "");
    }

    public void setSearchHistory(String history) {
        preferences.edit().putString("search_history", history).apply();
    }
}
