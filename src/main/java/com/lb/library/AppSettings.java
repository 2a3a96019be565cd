package com.lb.library;

/**
 * Older name of LibraryApp: getInstance() returns the LibraryApp.
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static LibraryApp getInstance() {
        return LibraryApp.getInstance();
    }
}
