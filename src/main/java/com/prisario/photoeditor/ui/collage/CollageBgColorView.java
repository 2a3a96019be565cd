/*
 * Solid colour panel of the collage background menu, opened in the given PanelManager with no
 * refresh callback.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BgColorPanel;
import com.prisario.photoeditor.view.collage.CollageParentView;

/**
 * Solid colour backgrounds (entry -7).
 */
public class CollageBgColorView extends BgColorPanel {
    private final CollageBgMenu menu;

    public CollageBgColorView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        super(activity, parentView, null, false);
        this.menu = menu;
    }

    public void attach(PanelManager manager) {
        open(manager);
    }

    @Override
    protected void onConfirm() {
        // Confirm without a chosen colour leaves the menu's marked entry unchanged.
        if (isSelected()) {
            menu.setResourceIndex(-7);
        }
    }
}
