package startup;

import android.content.Context;

import com.lb.library.LibraryApp;
import com.prisario.camera.utils.AppPreferences;
import com.prisario.camera.utils.StoragePaths;

/**
 * Start-up work that must run before any screen: the default preferences and the storage base
 * folder that the editor works in.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void initialize() {
        Context context = LibraryApp.getInstance().getContext();
        AppPreferences.getInstance().init(context);
        StoragePaths.initStorageDir(context, AppPreferences.getInstance().getPreferences());
    }
}
