/*
 * The outgoing page slides left and fades, while the incoming page stays stacked and grows from
 * its centre as it fades in. Pages at exactly 0 or ±1 keep the base transform.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

public class ZoomFadePageTransformer extends BaseSlideTransformer {

    @Override
    protected void transformPageContent(View container, float position) {
        if (position > -1 && position < 0) {
            container.setAlpha(1 + position);
            container.setTranslationX(position * container.getWidth());
        } else if (position > 0 && position < 1) {
            container.setPivotX(container.getWidth() / 2f);
            container.setPivotY(container.getHeight() / 2f);
            float scale = 1 - position;
            container.setScaleX(scale);
            container.setScaleY(scale);
            // floor is 0 for positions in (0, 1), so position 0.25 gives scale and alpha 0.75.
            container.setAlpha(scale + (float) Math.floor(position));
        }
    }
}
