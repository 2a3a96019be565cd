/*
 * Shows the activity's main items: getMainPopupItem is asked each time the menu is shown, so the
 * rows reflect the activity at that moment.
 */
package popup;

import com.prisario.gallery.base.BasePreviewActivity;

import java.util.List;

/**
 * The preview's "more" menu: the screen's main items.
 */
public class MoreMenu extends PopupTitleMenu {
    private final BasePreviewActivity activity;

    public MoreMenu(BasePreviewActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
        this.activity = activity;
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getMainPopupItem();
    }
}
