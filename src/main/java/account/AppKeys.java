package account;

import android.os.Environment;

/**
 * Default storage root: photos go under the external storage root until the user picks another
 * folder (fu_data "storage_path") or the SD card.
 */
public final class AppKeys {

    private AppKeys() {
    }

    public static String getName() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
