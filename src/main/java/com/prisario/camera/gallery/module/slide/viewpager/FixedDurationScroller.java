/*
 * A Scroller that, once enabled, makes every scroll started through either startScroll overload
 * last slideDuration seconds instead of the duration asked for.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.prisario.gallery.util.GalleryConfig;

public class FixedDurationScroller extends Scroller {

    private boolean useFixedDuration;
    private int duration = 2000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFixedDurationEnabled(boolean enabled) {
        // The duration is read from the config at each call, so slideDuration 3 gives 3000 ms;
        // call this again after the setting changes.
        duration = GalleryConfig.slideDuration * 1000;
        useFixedDuration = enabled;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (useFixedDuration) {
            super.startScroll(startX, startY, dx, dy, duration);
        } else {
            super.startScroll(startX, startY, dx, dy);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // While fixed, a duration passed in by the caller is ignored.
        super.startScroll(startX, startY, dx, dy, useFixedDuration ? this.duration : duration);
    }
}
