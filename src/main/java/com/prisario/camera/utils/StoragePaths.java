/*
 * Holds the storage root paths used across the app. Three fields start at the external storage
 * root; only `baseDir` can change, and `initStorageDir` decides its final value.
 * `resolveInBaseDir` builds paths beneath whatever `baseDir` holds at call time. A persisted flag,
 * which defaults to true, records whether the shared legacy folder is still in use.
 */
package com.prisario.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public final static String defaultStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static File getEditorCacheDir(Context context) {
        return context.getExternalFilesDir("EditorCache");
    }

    public static String getCameraDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
    }

    public static String resolveInBaseDir(String path) {
        // For example, a `baseDir` of "/storage/emulated/0/CameraAR" and "Crop" give
        // "/storage/emulated/0/CameraAR/Crop".
        return baseDir.concat(File.separator).concat(path);
    }

    // Uses the shared "CameraAR" folder only while legacy storage is still usable, else the app's own files dir.
    public static void initStorageDir(Context context, SharedPreferences preferences) {
        // When `StorageChecker` reports usable storage, both branches are skipped and the method
        // falls through to the app directory, clearing the flag. The flag also gets cleared when
        // it is still true but the device is on API 30 or higher without legacy mode. After that,
        // later calls with unusable storage take the early app-directory return.
        if (!StorageChecker.canUseStorage(context)) {
            if (!isExternalStorageLegacy(preferences)) {
                baseDir = context.getExternalFilesDir("").getAbsolutePath();
                return;
            }
            if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageLegacy()) {
                baseDir = defaultStorageDir.concat("/CameraAR");
                return;
            }
        }
        baseDir = context.getExternalFilesDir("").getAbsolutePath();
        setExternalStorageLegacy(false, preferences);
    }

    public static void setExternalStorageLegacy(boolean value, SharedPreferences preferences) {
        preferences.edit().putBoolean("is_external_storage_legacy", value).apply();
    }

    public static boolean isExternalStorageLegacy(SharedPreferences preferences) {
        // The default is true, so a fresh install counts as legacy until
        // `setExternalStorageLegacy(false, …)` runs.
        return preferences.getBoolean("is_external_storage_legacy", true);
    }
}
