package preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

/**
 * A choice row: the index of the chosen entry is stored as an int under key in the preferences
 * named group, and the entry is the summary. A click offers the entries in a list.
 */
public class ArrayPreference extends Preference {
    private final SharedPreferences preferences;
    private final String key;
    private final String[] entries;

    public ArrayPreference(PreferenceItemView view, String group, String key, String[] entries) {
        super(view, null, null);
        this.preferences = view.getContext().getSharedPreferences(group, Context.MODE_PRIVATE);
        this.key = key;
        this.entries = entries;
    }

    private int getIndex() {
        int index = preferences.getInt(key, 0);
        return index >= 0 && index < entries.length ? index : 0;
    }

    @Override
    public String getSummary() {
        return entries[getIndex()];
    }

    /**
     * Stores the Integer index; the view's listener hears of it only when it changed.
     */
    @Override
    public void setValue(Object value) {
        int index = (Integer) value;
        boolean changed = index != preferences.getInt(key, 0);
        preferences.edit().putInt(key, index).apply();
        setSummary(entries[getIndex()]);
        if (changed) {
            view.notifyPreferenceChanged(value);
        }
    }

    @Override
    public void resetValue() {
        setValue(0);
    }

    @Override
    public void performClick() {
        new AlertDialog.Builder(view.getContext())
                .setTitle(view.getTitleView().getText())
                .setSingleChoiceItems(entries, getIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    setValue(which);
                })
                .show();
    }
}
