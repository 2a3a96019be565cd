package bootstrap;

import android.content.Context;

/**
 * Stands for the packer / integrity hook that App.attachBaseContext installs. There is no packed
 * code here, so installing does nothing and never throws.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void install(Context context) {
    }
}
