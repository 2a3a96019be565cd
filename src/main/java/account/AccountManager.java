package account;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.lb.library.LibraryApp;

import app.common.FuDataPreferences;

/**
 * Storage roots for saved media: the chosen folder on the device or, when "save_sd" is on, the
 * removable SD card found by AccountHelper.init.
 */
public final class AccountManager {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Root path of the removable SD card, or null when there is none.
     */
    public static String sdcardPath;

    private AccountManager() {
    }

    public static String getRootPath() {
        if (!TextUtils.isEmpty(sdcardPath) && FuDataPreferences.getInstance().getBoolean("save_sd", false)) {
            return sdcardPath;
        }
        return FuDataPreferences.getInstance().getString("storage_path", AppKeys.getName());
    }

    /**
     * True for a document tree of a removable volume (its document id is not on "primary").
     */
    public static boolean isSdcardUri(Uri uri) {
        if (uri == null || !EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            return false;
        }
        String treeId = DocumentsContract.getTreeDocumentId(uri);
        return !treeId.startsWith("primary");
    }

    public static boolean hasSdcardPermission() {
        Context context = LibraryApp.getInstance().getContext();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isSdcardUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }
}
