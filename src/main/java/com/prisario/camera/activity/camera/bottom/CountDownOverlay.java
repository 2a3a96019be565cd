/*
 * Bottom panel shown during the capture count-down. It uses a static layout that fades in and out
 * over 300 ms, stays off the back stack, cannot be dismissed with back and needs no theming.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

public class CountDownOverlay extends BaseBottomOverlay {

    public CountDownOverlay(BaseActivity context, BottomOverlayManager overlayHolder, TakenButton takenButton) {
        super(context, overlayHolder, takenButton);
    }

    @Override
    protected View createRootView() {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_count_down, null);
    }

    /**
     * No tags in this layout are themed.
     */
    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {

    }


    @Override
    protected int getOverlayType() {
        return OVERLAY_COUNT_DOWN;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Makes the take button a 76dp square, 50dp above the navigation bar and fully opaque at
        // 255, in the width, height, bottom margin and alpha order that TakenButtonAnimation
        // reads.
        int size = DensityUtil.dp2px(mActivity, 76);
        int bottom = DensityUtil.dp2px(mActivity, 50) + mNavigationHeight;
        return new int[]{size, size, bottom, 255};
    }

}
