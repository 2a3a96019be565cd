package popup;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The items of the preview's sub menus.
 */
public class PopupItemFactory {

    /**
     * The rotate sub menu: left, right, half turn.
     */
    public static List<PopupItem> getFirstSubPopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.rotate_left));
        items.add(PopupItem.create(R.string.rotate_right));
        items.add(PopupItem.create(R.string.rotate_180));
        return items;
    }
}
