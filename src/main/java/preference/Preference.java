/*
 * Base of the settings rows: it writes text, tips, icon and selection state straight onto the
 * row's PreferenceItemView. Its value methods do nothing or return false until a subclass
 * overrides them. toggle flips getBooleanValue through setValue, so it only takes effect where
 * both are overridden.
 */
package preference;

import android.text.TextUtils;
import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

/**
 * The model of one settings row: its title, summary, tips, icon and value, shown on its
 * PreferenceItemView.
 */
public abstract class Preference {
    protected final PreferenceItemView view;
    private String summary;
    private String defaultTips;

    protected Preference(PreferenceItemView view, String title, String summary) {
        this.view = view;
        // The summary is only stored here; the summary view gets its text when setSummary is
        // called. A null title leaves the view's current title in place.
        this.summary = summary;
        if (title != null) {
            view.getTitleView().setText(title);
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        view.getSummeryView().setText(summary);
        view.getSummeryView().setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    public void setDefaultTips(String tips) {
        defaultTips = tips;
        setTips(tips);
    }

    /**
     * An empty text shows the default tips again.
     */
    public void setTips(String tips) {
        // Example: with default tips "A", both setTips("") and setTips(null) show "A"; when the
        // default is empty too, the tips view is hidden.
        if (TextUtils.isEmpty(tips)) {
            tips = defaultTips;
        }
        view.getTipsView().setText(tips);
        view.getTipsView().setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int iconId) {
        if (iconId != 0) {
            view.getIconView().setImageResource(iconId);
        }
        // Id 0 hides the icon and leaves the image set last in place.
        view.getIconView().setVisibility(iconId != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A small image after the title.
     */
    public void setIconHint(int iconHintId) {
        view.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, iconHintId, 0);
    }

    public boolean isSelected() {
        return false;
    }

    public void setSelected(boolean selected) {
        view.getSelectBox().setSelected(selected);
    }

    public boolean getBooleanValue() {
        return false;
    }

    public void toggle() {
        setValue(!getBooleanValue());
    }

    public void setValue(Object value) {
    }

    public void resetValue() {
    }

    public void performClick() {
    }
}
