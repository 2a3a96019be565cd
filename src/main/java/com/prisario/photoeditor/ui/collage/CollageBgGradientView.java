/*
 * Gradient panel of the collage background menu, opened in the given PanelManager with no refresh
 * callback.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BgColorPanel;
import com.prisario.photoeditor.view.collage.CollageParentView;

/**
 * Gradient backgrounds, top to bottom (entry -8).
 */
public class CollageBgGradientView extends BgColorPanel {
    private final CollageBgMenu menu;

    public CollageBgGradientView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        super(activity, parentView, null, true);
        this.menu = menu;
    }

    public void attach(PanelManager manager) {
        open(manager);
    }

    @Override
    protected void onConfirm() {
        // Confirm without a chosen gradient leaves the menu's marked entry unchanged.
        if (isSelected()) {
            menu.setResourceIndex(-8);
        }
    }
}
