package preference;

import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

/**
 * A row that only shows a title and a summary.
 */
public class TextPreference extends Preference {

    public TextPreference(PreferenceItemView view, String title, String summary) {
        super(view, title, summary);
        if (!view.isArrowItem()) {
            view.getSelectBox().setVisibility(View.GONE);
        }
    }
}
