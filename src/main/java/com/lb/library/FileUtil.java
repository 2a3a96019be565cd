/*
 * File and path helpers. Path-based methods return false, null or "" for a null path instead of
 * throwing.
 */
package com.lb.library;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a regular file, so only directories recurse. Children are
        // deleted first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Failures on children are not reported; the result reflects only this final delete.
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean delete(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /**
     * The extension after the last dot of the name, with the dot when withDot is true; "" if none.
     */
    public static String getExtension(String path, boolean withDot) {
        // getName drops parent folders, so a dot in a directory name is ignored: "dir.v1/file"
        // gives "". For "a/b.tar.gz" the result is "gz", or ".gz" with the dot. For ".hidden" the
        // index is 0, so the result is "hidden".
        String name = getFileName(path);
        int index = name == null ? -1 : name.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        return name.substring(withDot ? index : index + 1);
    }

    /**
     * Returns regular files only and never directories themselves. When recursive is false,
     * subfolders are skipped, and a null or unreadable directory gives an empty list.
     */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (recursive) {
                        result.addAll(listFiles(file, true));
                    }
                } else {
                    result.add(file);
                }
            }
        }
        return result;
    }

    public static List<String> getStoragePaths(Context context) {
        return StorageUtil.getStoragePaths(context);
    }
}
