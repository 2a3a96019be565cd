/*
 * Shows the burst-shooting count in the bottom panel and drives each next shot. Each updateCount
 * call refreshes the count text and, while the burst is unfinished, starts the activity's
 * count-down view, whose completion asks the CameraController to take the next picture. The
 * interval is read from ContinuousShootingSettings on each attach, and detaching cancels a pending
 * count-down. The panel fades in and out over 300 ms and cannot be dismissed with back.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.ContinuousShootingSettings;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.TakenButton;

import camera.CameraController;
import g6.EditResult;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

public class ContinuousShootOverlay extends BaseBottomOverlay {
    /**
     * Interval in milliseconds between shots, refreshed on every attach.
     */
    private int countDownDuration;
    private TextView countView;
    private CountDownView countDownView;
    /**
     * Kept outside the view, so a count set before createRootView is shown once the view exists.
     */
    private String countText = "";

    public ContinuousShootOverlay(BaseActivity context, BottomOverlayManager overlayHolder, TakenButton taken) {
        super(context, overlayHolder, taken);
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animate) {
        super.attachToWindow(parent, animate);
        countDownDuration = ContinuousShootingSettings.getShootingIntervalMs();
    }

    // low 32 bits: current count, high 32 bits: maximum count
    public void updateCount(EditResult editResult, long data) {
        // Example: data (10L << 32) | 3 gives count 3 and maxCount 10, shown as "3 / 10"; a count
        // of 0 clears the text.
        int count = (int) data;
        int maxCount = (int) ((data & 0xffffffff00000000L) >> 32);
        if (count == 0) {
            countText = "";
        } else {
            // Integer.MAX_VALUE as the maximum marks an unlimited burst, shown with the localized
            // unlimited label instead of a number.
            if (maxCount == Integer.MAX_VALUE) {
                countText = count + " / " + mActivity.getString(R.string.burst_number_unlimited);
            } else {
                countText = count + " / " + maxCount;
            }
        }
        if (countView != null) {
            countView.setText(countText);
        }
        // The next shot is scheduled only while count is between 1 and maxCount - 1; at 10 of 10
        // no count-down starts, so the last shot schedules nothing further.
        if (count > 0 && count < maxCount) {
            if (countDownView == null) {
                countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
            }
            // editResult is cast to CameraController, so callers must pass that type.
            countDownView.countDown(countDownDuration, () -> ((CameraController) editResult).takeNextPicture());
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_continuous_shooting, null);
        countView = view.findViewById(R.id.camera_count_view);
        countView.setText(countText);
        // The count-down view is looked up in the activity, not in this panel's layout.
        countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
        return view;
    }

    @Override
    public void detachFromWindow() {
        // Cancelling stops a scheduled takeNextPicture from firing after the panel is gone.
        if (countDownView != null) {
            countDownView.cancel();
        }
        super.detachFromWindow();
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        if ("recordText".equals(tag)) {
            TextView textView = (TextView) view;
            textView.setTextColor(theme.getTextColor(theme.getTextColorMode()));
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_CONTINUOUS_SHOOTING;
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
}
