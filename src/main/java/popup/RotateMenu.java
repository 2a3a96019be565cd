/*
 * Shows the rows returned by the activity's getFirstSubPopupItem, asked anew on each show;
 * PopupTitleMenu handles the layout, the clicks and closing.
 */
package popup;

import com.prisario.gallery.base.BasePreviewActivity;

import java.util.List;

/**
 * The rotate sub menu of the preview's "more" menu.
 */
public class RotateMenu extends PopupTitleMenu {
    private final BasePreviewActivity activity;

    public RotateMenu(BasePreviewActivity activity, OnMenuItemClickListener listener) {
        super(activity, listener);
        this.activity = activity;
    }

    @Override
    protected List<PopupItem> getItems() {
        return activity.getFirstSubPopupItem();
    }
}
