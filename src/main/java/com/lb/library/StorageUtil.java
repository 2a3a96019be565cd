/*
 * Finds storage volume roots and reports volume size and free space, plus a few path helpers.
 * getStoragePaths builds the list of volume roots with the primary one at index 0, and
 * isOnExternalStorage treats every later entry as a secondary volume. The remaining methods split
 * file paths into parent, parent name and base name, or forward to FileUtil.
 */
package com.lb.library;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

    public static class StorageInfo {
        public String path;
        /** Total bytes of the volume. */
        public long size;
        /** Free bytes of the volume. */
        public long available;
    }

    /**
     * Base URL of the resource server, from the system property app.server.url (the local
     * replacement server by default).
     */
    public static String getServerUrl() {
        return System.getProperty("app.server.url", "http://127.0.0.1:8080/");
    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The roots of the mounted storage volumes, the primary one first.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        // The primary root is added first; isOnExternalStorage depends on it being at index 0.
        paths.add(getStorageRoot());
        // Returns one app-specific directory per volume. An entry is null when its volume is not
        // available, which is why nulls are skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                // The app-specific part is cut off to get the volume root; for example,
                // /storage/AB12-CD34/Android/data/x/files becomes /storage/AB12-CD34. A match at
                // index 0 leaves the path whole.
                int index = path.indexOf("/Android/data/");
                if (index > 0) {
                    path = path.substring(0, index);
                }
                // Paths that strip to one already listed, usually the primary root, are added only
                // once.
                if (!paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    public static StorageInfo getStorageInfo(String path) {
        StorageInfo info = new StorageInfo();
        info.path = path;
        // StatFs throws IllegalArgumentException for a path it cannot query. In that case size and
        // available stay 0, and the info is still returned with its path.
        try {
            StatFs statFs = new StatFs(path);
            info.size = statFs.getTotalBytes();
            info.available = statFs.getAvailableBytes();
        } catch (IllegalArgumentException ignored) {
        }
        return info;
    }

    /**
     * True when the path lies on a volume other than the primary one (an SD card).
     */
    public static boolean isOnExternalStorage(Context context, String path) {
        if (path == null) {
            return false;
        }
        List<String> paths = getStoragePaths(context);
        // Starting at 1 skips the primary root. The path counts as external when it begins with
        // the text of any secondary root.
        for (int i = 1; i < paths.size(); i++) {
            if (path.startsWith(paths.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean exists(String path) {
        return FileUtil.exists(path);
    }

    public static boolean deleteFile(File file) {
        return FileUtil.deleteFile(file);
    }

    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    public static String getParentName(String path) {
        String parent = getParentPath(path);
        return parent == null ? null : new File(parent).getName();
    }

    public static String getNameWithoutExtension(String path) {
        String name = FileUtil.getFileName(path);
        // For photo.jpg this returns photo. A name with no dot comes back whole, .hidden becomes
        // an empty string, and a null name stays null.
        int index = name == null ? -1 : name.lastIndexOf('.');
        return index < 0 ? name : name.substring(0, index);
    }
}
