package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

/**
 * A switch row: a boolean stored under key in the preferences named group. Without a check box
 * the row shows no switch and a click changes nothing.
 */
public class KeyPreference extends Preference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean checkBox;

    public KeyPreference(PreferenceItemView view, String group, String key, String title, String summary, boolean checkBox) {
        super(view, title, summary);
        this.preferences = view.getContext().getSharedPreferences(group, Context.MODE_PRIVATE);
        this.key = key;
        this.checkBox = checkBox;
        if (!checkBox && !view.isArrowItem()) {
            view.getSelectBox().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getBooleanValue() {
        return preferences.getBoolean(key, false);
    }

    @Override
    public boolean isSelected() {
        return getBooleanValue();
    }

    /**
     * Stores the Boolean value; the view's listener hears of it only when it changed.
     */
    @Override
    public void setValue(Object value) {
        boolean newValue = (Boolean) value;
        boolean changed = newValue != getBooleanValue();
        preferences.edit().putBoolean(key, newValue).apply();
        setSelected(newValue);
        if (changed) {
            view.notifyPreferenceChanged(value);
        }
    }

    @Override
    public void resetValue() {
        setValue(Boolean.FALSE);
    }

    @Override
    public void performClick() {
        if (checkBox) {
            toggle();
        }
    }
}
