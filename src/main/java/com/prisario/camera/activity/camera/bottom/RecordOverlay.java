/*
 * Bottom panel shown while recording video. updateRecordTime writes the elapsed time as HH:MM:SS
 * and feeds the recording progress to the take button, which moves to a 76dp position. The panel
 * fades in over 300 ms, returns no out animation and cannot be dismissed with back.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

public class RecordOverlay extends BaseBottomOverlay {
    private TextView recordTimeView;

    public RecordOverlay(BaseActivity context, BottomOverlayManager overlayHolder, TakenButton takenButton) {
        super(context, overlayHolder, takenButton);
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds; e.g. 3725000 ms is 3725 s,
     * 62 min and 1 h, giving "01:02:05". Hours above 99 print more digits, and leftover
     * milliseconds are dropped.
     */
    private String formatTime(long time) {
        long seconds = time / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hours < 10) {
            sb.append("0");
        }
        sb.append(hours);
        sb.append(":");
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Either target may be missing: the text view before createRootView, or the take button when
     * none was given; each update is skipped on its own.
     */
    public void updateRecordTime(long time, float percentage) {
        if (recordTimeView != null) {
            recordTimeView.setText(formatTime(time));
        }
        if (mTakeButton != null) {
            mTakeButton.setProgress(percentage);
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_record, null);
        recordTimeView = view.findViewById(R.id.record_time);
        return view;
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
        return OVERLAY_VIDEO_RECORD;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        return null;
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
        // A 76dp square, 50dp above the navigation bar, at alpha 255.
        int size = DensityUtil.dp2px(mActivity, 76);
        int bottom = DensityUtil.dp2px(mActivity, 50) + mNavigationHeight;
        return new int[]{size, size, bottom, 255};
    }
}
