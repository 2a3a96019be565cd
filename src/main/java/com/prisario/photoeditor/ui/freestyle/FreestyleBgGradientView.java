/*
 * Gradient panel of the freestyle background menu, opened through PanelHelper with no refresh
 * callback. Confirm marks entry -8 only when a gradient is selected.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BgColorPanel;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

/**
 * Gradient background panel of the freestyle background menu (entry -8).
 */
public class FreestyleBgGradientView extends BgColorPanel {
    private final FreestyleBgMenu menu;

    public FreestyleBgGradientView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu menu) {
        super(activity, parentView, null, true);
        this.menu = menu;
    }

    public void attach(PanelHelper panelHelper) {
        open(panelHelper);
    }

    @Override
    protected void onConfirm() {
        // Confirm without a chosen gradient keeps the menu's current resource type.
        if (isSelected()) {
            menu.setResourceType(-8);
        }
    }
}
