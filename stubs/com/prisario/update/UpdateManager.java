// Stand-in for the update SDK and its version server. There is never a newer version: the checks find
// none and show nothing, and queryNewVersion reports none. The "hide update reminder" choice is kept in
// the stand-in's own preferences ("update_stub").
package com.prisario.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lb.library.LibraryApp;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public interface OnVersionQueryListener {
        void onVersionQueried(VersionInfo info);
    }

    public static class VersionInfo {
        private final boolean newVersion;

        VersionInfo(boolean newVersion) {
            this.newVersion = newVersion;
        }

        public boolean hasNewVersion() {
            return newVersion;
        }
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Obfuscated name of getInstance() (MainActivity). */
    public static UpdateManager l() {
        return getInstance();
    }

    /** The check on start: the server never offers an update, so no dialog is shown. */
    public void checkUpdate(Activity activity, Bundle savedInstanceState) {
    }

    /** Obfuscated name of checkUpdate (MainActivity). */
    public void i(Activity activity, Bundle savedInstanceState) {
        checkUpdate(activity, savedInstanceState);
    }

    /** The manual check from the settings: no newer version, so nothing to offer. */
    public void checkVersion(Activity activity) {
    }

    public void queryNewVersion(Activity activity, OnVersionQueryListener listener) {
        listener.onVersionQueried(new VersionInfo(false));
    }

    public boolean isUpdateReminderHidden() {
        return LibraryApp.getInstance().getApplication().getSharedPreferences("update_stub", Context.MODE_PRIVATE).getBoolean("hide_reminder", false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        LibraryApp.getInstance().getApplication().getSharedPreferences("update_stub", Context.MODE_PRIVATE).edit().putBoolean("hide_reminder", hidden).apply();
    }
}
