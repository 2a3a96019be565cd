package storage;

import android.os.Environment;

import com.lb.library.LibraryApp;

import java.io.File;

public class StorageUtil {

    /**
     * Root of the primary storage; with mountedOnly, null while it is not mounted.
     */
    public static String getPrimaryPath(boolean mountedOnly) {
        if (mountedOnly && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Root of the mounted removable volume (SD card), or null.
     */
    public static String getSecondaryPath() {
        for (File dir : LibraryApp.getInstance().getContext().getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                // The app's files dir is ".../Android/data/<package>/files" under the volume root.
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                if (index > 0) {
                    return path.substring(0, index);
                }
            }
        }
        return null;
    }
}
