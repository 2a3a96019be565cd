/*
 * A plain slide. It undoes the base stacking by setting the translation back to 0 and forces full
 * alpha and scale, so pages scroll side by side as the pager lays them out.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

public class ResetPageTransformer extends BaseSlideTransformer {

    @Override
    protected void transformPageContent(View container, float position) {
        int pageWidth = container.getWidth();
        int pageHeight = container.getHeight();
        container.setAlpha(1);
        container.setPivotX(pageWidth / 2f);
        container.setPivotY(pageHeight / 2f);
        container.setScaleX(1);
        container.setScaleY(1);
        container.setTranslationX(0);
    }
}
