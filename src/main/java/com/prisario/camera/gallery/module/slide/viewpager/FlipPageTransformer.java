/*
 * Flips stacked pages in place: each page turns 180 degrees per page of offset around its centre
 * and shrinks while it turns.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

public class FlipPageTransformer extends BaseSlideTransformer {
    @Override
    protected void transformPageContent(View container, float position) {
        float rotation = 180 * (position);
        // The page is hidden once it has turned past 90 degrees, which means beyond half a page of
        // offset.
        container.setAlpha(rotation > 90 || rotation < -90 ? 0 : 1);
        container.setPivotX(container.getWidth() * 0.5f);
        container.setPivotY(container.getHeight() * 0.5f);

        // Scale falls linearly from 1 at position 0 to 0.7 at ±0.5, then climbs back to 1 at ±1;
        // positions 0.25 and 0.75 both give 0.85.
        float scale;
        if (position < 0) {
            if (position > -0.5f) {
                scale = 1 - position * 0.3f / -0.5f;
            } else {
                scale = 0.7f + (position + 0.5f) * 0.3f / -0.5f;
            }
        } else {
            if (position > 0.5f) {
                scale = 0.7f + (position - 0.5f) * 0.3f / 0.5f;
            } else {
                scale = 1 - position * 0.3f / 0.5f;
            }
        }
        container.setScaleX(scale);
        container.setScaleY(scale);
        container.setRotationY(rotation);
    }
}
