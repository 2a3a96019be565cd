package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import panel.PanelHost;

/**
 * Stack of second-level panels shown over a menu in its panel container. closePanel tells the top
 * panel, removes its view and returns false when nothing was open.
 */
public class PanelManager {
    private ViewGroup container;
    private List<PanelHost> panels = new ArrayList<>();
    private List<View> views = new ArrayList<>();

    public PanelManager(ViewGroup container) {
        this.container = container;
    }

    public void openPanel(PanelHost panel, View view) {
        panels.add(panel);
        views.add(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    public boolean closePanel() {
        if (panels.isEmpty()) {
            return false;
        }
        int last = panels.size() - 1;
        PanelHost panel = panels.remove(last);
        container.removeView(views.remove(last));
        panel.onBackPressed();
        if (panels.isEmpty()) {
            container.setVisibility(View.GONE);
        }
        return true;
    }
}
