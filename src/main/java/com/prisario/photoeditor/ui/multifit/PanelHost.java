/*
 * Thin subclass of PanelManager over a container view; add hands a back-press-aware panel and its
 * view straight to openPanel.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.ui.collage.PanelManager;

import callback.BackPressedListener;

/**
 * The multi-fit screens' name for the panel container (PanelManager).
 */
public class PanelHost extends PanelManager {

    public PanelHost(ViewGroup container) {
        super(container);
    }

    public void add(BackPressedListener panel, View view) {
        openPanel(panel, view);
    }
}
