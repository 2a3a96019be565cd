/*
 * Solid colour panel of the freestyle background menu, opened through PanelHelper with no refresh
 * callback. Confirm marks entry -7 only when a colour is selected.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BgColorPanel;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

/**
 * Solid colour background panel of the freestyle background menu (entry -7).
 */
public class FreestyleBgColorView extends BgColorPanel {
    private final FreestyleBgMenu menu;

    public FreestyleBgColorView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu menu) {
        super(activity, parentView, null, false);
        this.menu = menu;
    }

    public void attach(PanelHelper panelHelper) {
        open(panelHelper);
    }

    @Override
    protected void onConfirm() {
        // Confirm without a chosen colour keeps the menu's current resource type.
        if (isSelected()) {
            menu.setResourceType(-7);
        }
    }
}
