package account;

import android.content.Context;

import storage.StorageConfig;

/**
 * Takes the storage roots found at start: the removable SD card, if one is mounted, becomes
 * AccountManager.sdcardPath.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    public static void init(Context context) {
        AccountManager.sdcardPath = StorageConfig.secondaryPath;
    }
}
