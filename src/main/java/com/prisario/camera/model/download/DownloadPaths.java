/*
 * Works out the folder that downloaded materials live under, once, when the class loads.
 */
package com.prisario.camera.model.download;

import android.content.Context;

import com.lb.library.LibraryApp;

import java.io.File;

/**
 * Where downloaded materials go: rootDir/Background/<group> and rootDir/Sticker/<group>.
 */
public class DownloadPaths {

    public static String rootDir = getRootDir();

    private static String getRootDir() {
        Context context = LibraryApp.getInstance().getContext();
        File dir = context.getExternalFilesDir("material");
        // When getExternalFilesDir returns null, as it does when shared storage is unavailable,
        // the folder falls back to internal storage.
        return (dir != null ? dir : new File(context.getFilesDir(), "material")).getAbsolutePath();
    }
}
