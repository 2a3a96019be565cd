package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.ui.collage.PanelManager;

import f9.PanelHost;

/**
 * The freestyle menus' name for the panel container (PanelManager).
 */
public class PanelHelper extends PanelManager {

    public PanelHelper(ViewGroup container) {
        super(container);
    }

    public void addPanel(PanelHost panel, View view) {
        openPanel(panel, view);
    }
}
