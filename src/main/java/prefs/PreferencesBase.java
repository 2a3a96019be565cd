/*
 * Wraps one SharedPreferences file by name: every getter and putter fetches it anew through
 * getPreferences, which asks LibraryApp for the application. Writes go through apply, so the
 * in-memory values change at once and the file is written in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.LibraryApp;

import java.util.List;

/**
 * Named SharedPreferences of the application. The file is looked up on each use, so the instance
 * may be created before the application context is known.
 */
public class PreferencesBase {
    private final String name;

    public PreferencesBase(String name) {
        this.name = name;
    }

    public SharedPreferences getPreferences() {
        Context context = LibraryApp.getInstance().getApplication();
        // Null while LibraryApp has no application; each accessor below uses the result directly.
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // defValue comes back when the key is absent; a key stored with another type makes the
        // typed getter throw ClassCastException.
        return getPreferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Uses one editor and one apply for all the keys, so they disappear together; an empty list
     * applies an edit with no changes.
     */
    public void removeKeys(List<String> keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
