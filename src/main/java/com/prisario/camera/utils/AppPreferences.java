/*
 * Stores the app's settings in the default SharedPreferences through one eagerly created
 * singleton. `init` must run with a Context before any other accessor, because every getter and
 * setter goes through the `preferences` field, which stays null until then. Getters supply a
 * default when a key is absent. Setters write with `apply()`, so the in-memory value changes at
 * once and the disk write happens in the background. The storage and version path accessors use
 * literal key strings with the same text as the matching key fields.
 */
package com.prisario.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();
    private SharedPreferences preferences;
    private final String versionPathKey = "version_path";
    private final String storagePathKey = "storage_path";
    private final String exportSizeKey = "export_size";
    private final String dataVersionCodeKey = "data_version_code";
    private final String dataJsonKey = "data_json";
    private final String recentlyStickerJsonKey = "recently_sticker_json";
    private final String outputFormatKey = "output_format";
    private final String lastRequestTimeKey = "last_request_time";
    private final String lastOpenPagerKey = "last_open_pager";
    private final String lastOpenAlbumKey = "last_open_album";

    public static AppPreferences getInstance() {
        return instance;
    }

    private AppPreferences() {
    }

    /**
     * Each call replaces the held preferences object; the default preferences file is shared
     * app-wide, so any Context reaches the same data.
     */
    public void init(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public String getStoragePath() {
        // With nothing stored, the result is the external storage root plus "/Pictures".
        return this.preferences.getString("storage_path", StoragePaths.defaultStorageDir.concat("/Pictures"));
    }

    public void setStoragePath(String storagePath) {
        this.preferences.edit().putString("storage_path", storagePath).apply();
    }

    public String getVersionPath() {
        return this.preferences.getString("version_path", "");
    }

    public void setVersionPath(String path) {
        this.preferences.edit().putString("version_path", path).apply();
    }

    /**
     * The stored value is an index, not a size: 0 gives 960, 1 gives 1080 and 2 gives 1600. A
     * missing key reads as index 1, and any other index also falls back to 1080.
     */
    public int getExportSize() {
        int size = preferences.getInt(exportSizeKey, 1);
        switch (size) {
            case 0:
                return 960;
            case 1:
                return 1080;
            case 2:
                return 1600;
        }
        return 1080;
    }

    /**
     * Reads the same index as `getExportSize` but maps it one step smaller, so index 2 gives 1080
     * here against 1600 for the final export.
     */
    public int getPreviewExportSize() {
        int size = preferences.getInt(exportSizeKey, 1);
        switch (size) {
            case 0:
                return 720;
            case 1:
                return 960;
            case 2:
                return 1080;
        }
        return 960;
    }

    /**
     * This getter and the two JSON getters below return the string "0" rather than null when
     * nothing has been stored.
     */
    public String getDataVersionCode() {
        return preferences.getString(dataVersionCodeKey, "0");
    }

    public void setDataVersionCode(String dataVersionCode) {
        this.preferences.edit().putString(dataVersionCodeKey, dataVersionCode).apply();
    }

    public String getDataJson() {
        return preferences.getString(dataJsonKey, "0");
    }

    public void setDataJson(String dataJson) {
        this.preferences.edit().putString(dataJsonKey, dataJson).apply();
    }

    public String getRecentlyStickerJson() {
        return preferences.getString(recentlyStickerJsonKey, "0");
    }

    public void setRecentlyStickerJson(String recentlyStickerJson) {
        this.preferences.edit().putString(recentlyStickerJsonKey, recentlyStickerJson).apply();
    }

    public int getOutputFormat() {
        return preferences.getInt(outputFormatKey, 0);
    }

    /**
     * Records wall-clock milliseconds; `getLastRequestTime` returns 0 until this has run once.
     */
    public void updateLastRequestTime() {
        preferences.edit().putLong(lastRequestTimeKey, System.currentTimeMillis()).apply();
    }

    public long getLastRequestTime() {
        return preferences.getLong(lastRequestTimeKey, 0);
    }

    public int getLastOpenPager() {
        return preferences.getInt(lastOpenPagerKey, 0);
    }

    public void setLastOpenPager(int lastOpenPagerIndex) {
        preferences.edit().putInt(lastOpenPagerKey, lastOpenPagerIndex).apply();
    }

    public String getLastOpenAlbum() {
        return preferences.getString(lastOpenAlbumKey, "");
    }

    public void setLastOpenAlbum(String lastOpenAlbum) {
        preferences.edit().putString(lastOpenAlbumKey, lastOpenAlbum).apply();
    }
}
