/*
 * Wraps BgColorPanel with its last flag true (the solid colour panel passes false) and a callback
 * that calls refreshBackground on the activity; attach opens it in a PanelHost.
 */
package com.prisario.photoeditor.ui.multifit;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BgColorPanel;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

/**
 * Gradient background panel of the multi-fit background strip (entry -8).
 */
public class MultiFitBgGradientView extends BgColorPanel {
    private final MultiFitBgView bgView;

    public MultiFitBgGradientView(final MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView bgView) {
        super(activity, configure, new Runnable() {
            @Override
            public void run() {
                activity.refreshBackground();
            }
        }, true);
        this.bgView = bgView;
    }

    public void attach(PanelHost host) {
        open(host);
    }

    @Override
    protected void onConfirm() {
        // Confirming with nothing selected leaves the strip's current entry as it was.
        if (isSelected()) {
            bgView.setSelectedIndex(-8);
        }
    }
}
