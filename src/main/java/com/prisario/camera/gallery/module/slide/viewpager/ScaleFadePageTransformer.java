/*
 * Pages stay stacked while the outgoing page grows and fades and the incoming page fades in.
 * Position -0.5 gives scale 1.25 and alpha 0.5, and position 0.3 gives alpha 0.7.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

public class ScaleFadePageTransformer extends BaseSlideTransformer {
    @Override
    protected void transformPageContent(View container, float position) {
        int pageWidth = container.getWidth();
        int pageHeight = container.getHeight();
        container.setPivotX(pageWidth / 2f);
        container.setPivotY(pageHeight / 2f);

        if (position < 0.0f) {
            float scale = 1 - 0.5f * position;
            container.setScaleX(scale);
            container.setScaleY(scale);
            container.setAlpha(1 + position);
        } else {
            container.setAlpha(1 - position);
        }
    }
}
