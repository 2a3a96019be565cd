package popup;

/**
 * One row of a preview menu: its label, and whether it opens a sub menu.
 */
public class PopupItem {
    private final int stringRes;
    private final boolean subMenu;

    private PopupItem(int stringRes, boolean subMenu) {
        this.stringRes = stringRes;
        this.subMenu = subMenu;
    }

    public static PopupItem create(int stringRes) {
        return new PopupItem(stringRes, false);
    }

    public static PopupItem createSubMenu(int stringRes) {
        return new PopupItem(stringRes, true);
    }

    public int getStringRes() {
        return stringRes;
    }

    public boolean isSubMenu() {
        return subMenu;
    }
}
