package callback;

import panel.PanelHost;

/**
 * The multi-fit panels' name for panel.PanelHost.
 */
public interface BackPressedListener extends PanelHost {
}
