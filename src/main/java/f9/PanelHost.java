package f9;

/**
 * The freestyle and fit panels' name for panel.PanelHost.
 */
public interface PanelHost extends panel.PanelHost {
}
