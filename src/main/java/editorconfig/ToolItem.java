package editorconfig;

/**
 * One tool button of an editor menu: its number, icon and label.
 */
public class ToolItem {

    private final int id;
    private final int iconRes;
    private final int textRes;

    public ToolItem(int id, int iconRes, int textRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
