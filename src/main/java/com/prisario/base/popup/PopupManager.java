/*
 * Keeps a static list of popups, added by BasePopup.show and removed when each is dismissed, so
 * they can all be closed at once.
 */
package com.prisario.base.popup;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups that are showing; a closing screen dismisses them.
 */
public final class PopupManager {

    private static final List<BasePopup> sPopups = new ArrayList<>();

    private PopupManager() {
    }

    static void add(BasePopup popup) {
        sPopups.add(popup);
    }

    static void remove(BasePopup popup) {
        sPopups.remove(popup);
    }

    public static void releasePopupWindow() {
        // The loop runs over a copy because each dismiss calls back into remove, which would
        // change the list during the loop.
        for (BasePopup popup : new ArrayList<>(sPopups)) {
            popup.dismiss();
        }
        sPopups.clear();
    }
}
