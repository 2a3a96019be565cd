/*
 * Turns pages like the faces of a cube. The pager scrolls them normally, and each page rotates up
 * to 90 degrees about the edge it shares with its neighbour: pages to the left turn about their
 * right edge, the others about their left edge.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

public class CubePageTransformer extends BaseSlideTransformer {

    @Override
    protected void transformPageContent(View container, float position) {
        container.setPivotX(position < 0 ? container.getWidth() : 0);
        container.setPivotY(container.getHeight() * 0.5f);
        container.setRotationY(position * 90);
    }

    @Override
    public boolean isTranslationFixed() {
        return true;
    }
}
