/*
 * Hosts third-level views in one FrameLayout container. Showing a view adds it and makes the
 * container visible. dismissTopView removes the child at index 0, runs the stored BackHandler if
 * there is one, and hides the container.
 */
package com.prisario.camera.ui.freestyle;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FreeStyleActivity;
import com.prisario.camera.model.listener.BackHandler;

import photo.beauty.sticker.ar.camera.R;

public class ThreeLevelPanelManager {

    private FreeStyleActivity activity;
    private FrameLayout container;
    private BackHandler backListener;

    public ThreeLevelPanelManager(FreeStyleActivity activity) {
        this.activity = activity;
        container = activity.findViewById(R.id.freestyle_three_level_view);
    }

    public void showView(View v) {
        // Clears any handler left from an earlier showViewWithListener, so a plain view triggers
        // none.
        backListener = null;
        container.addView(v);
        container.setVisibility(View.VISIBLE);
    }

    public void showViewWithListener(BackHandler listener, View v) {
        backListener = listener;
        container.addView(v);
        container.setVisibility(View.VISIBLE);
    }

    public boolean dismissTopView() {
        View v = container.getChildAt(0);
        if (v != null) {
            // The handler runs before the view is removed and is not cleared here; it stays set
            // until the next show call.
            if (backListener != null) {
                backListener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(v);
            return true;
        }
        // False tells the caller that nothing was showing, so it can handle back itself.
        return false;
    }
}
