package p7;

import android.os.Build;
import android.os.Environment;

public class ScopedStorageUtil {

    /**
     * Below API 30 there is no all-files access to ask for, so access counts as held.
     */
    public static boolean hasAllFilesAccess() {
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }
}
