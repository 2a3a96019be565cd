/*
 * Base for bottom panels built from one shared layout: a seek bar row, a spacer, an optional
 * compare button and a frame holding each subclass's own controls. Subclasses drive the seek bar
 * through protected setters for range, preset and progress, and toggle it with setSeekBarVisible.
 * When shown, the row's position is worked out after layout by resizing the spacer from the gap
 * below the camera preview, but only for two stored "resize" values; otherwise the spacer
 * collapses to zero. Holding the compare button turns the renderer's effect off while the host is
 * the camera activity.
 */
package com.prisario.camera.activity.camera.bottom;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.ViewUtil;
import com.lb.library.LibConfig;

import theme.ThemeInfo;

import app.common.FuDataPreferences;

import photo.beauty.sticker.ar.camera.R;

import b7.CameraRenderer;

/**
 * 带 SeekBar 的底部界面 子类通过 createExpendedView 提供附加布局
 */
public abstract class SeekBarBottomOverlay extends BaseBottomOverlay implements BeautySeekBar.OnSeekBarChangeListener, TouchStateImageView.OnTouchStateChangedListener {
    /**
     * Tag for logs that are printed only when LibConfig.DEBUG is set.
     */
    public static final String TAG = "DiscreteSeekBar";
    private FrameLayout mExpendedView;
    private View mSpaceView;
    private BeautySeekBar mSeekBar;
    /**
     * Requested visibility. It is read again inside the posted layout task, so a hide that arrives
     * before the task runs wins.
     */
    private boolean mSeekBarVisible;
    private View mSeekBarLayout;

    public SeekBarBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takeButton) {
        super(activity, overlayManager, takeButton);
    }

    private void setSpaceHeight(int height) {
        ViewGroup.LayoutParams lp = mSpaceView.getLayoutParams();
        lp.height = height;
        mSpaceView.setLayoutParams(lp);
    }

    /**
     * Declared final so subclasses cannot change the size the base reports.
     */
    @Override
    protected final int getWidth() {
        return super.getWidth();
    }

    @Override
    protected final int getHeight() {
        return super.getHeight();
    }

    protected void setSeekBarPresetValue(float value) {
        mSeekBar.setPresetValueF(value);
    }

    protected void setSeekBarRange(int min, int max) {
        mSeekBar.setMinAndMax(min, max);
    }

    protected void setSeekBarProgress(float progress) {
        mSeekBar.setProgressF(progress);
    }

    @Override
    protected final View createRootView() {
        LinearLayout rootView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_base_seekbar_control, null);

        mSeekBarLayout = rootView.findViewById(R.id.fu_seek_bar_layout);
        mSeekBar = rootView.findViewById(R.id.fu_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSpaceView = rootView.findViewById(R.id.fu_seek_bar_space);

        // The touch listener is registered only in the visible case, so onTouchStateChanged can
        // fire only from there.
        TouchStateImageView compareView = rootView.findViewById(R.id.fu_compare);
        // The compare button appears only on page 0 and only for the beauty overlay.
        if (mDataForPage == 0 && getOverlayType() == OVERLAY_BEAUTY) {
            compareView.setVisibility(View.VISIBLE);
            compareView.setOnTouchStateChangedListener(this);
        } else {
            compareView.setVisibility(View.GONE);
        }
        mExpendedView = rootView.findViewById(R.id.expended_view);
        // The subclass view is added at full width and wrapped height. createExpendedView is
        // called from inside createRootView, so it runs whenever the base asks for the root view.
        mExpendedView.addView(createExpendedView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    public void explainTag(ThemeInfo themeInfo, Object tag, View view) {
        // Only the "expandedBackground" tag is handled here. Any other tag is ignored, and the
        // base version is not called.
        if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, themeInfo.getExpandedBackground(getOverlayType()));
        }
    }

    @Override
    public void setTheme(ThemeInfo themeInfo) {
        super.setTheme(themeInfo);
        // A new theme may move the preview, so the spacer is recomputed, but only while the row is
        // shown.
        if (mSeekBarVisible) {
            resetSeekBarLayoutPosition();
        }
    }

    @Override
    public void onTouchStateChanged(boolean isShow) {
        // Hosts other than the camera activity ignore the touch. A press (isShow true) disables
        // the effect, and a release re-enables it.
        if (mActivity instanceof ActivityFuCamera) {
            CameraRenderer cameraRenderer = ((ActivityFuCamera) mActivity).getCameraRenderer();
            if (cameraRenderer != null) {
                // 按下变更为非美颜实现
                cameraRenderer.setEffectEnabled(!isShow);
            }
        }
    }

    /**
     * Start and stop of tracking need no action at this level.
     */
    @Override
    public void onStartTrackingTouch(BeautySeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {

    }

    protected void resetSeekBarLayoutPosition() {
        if (mRootView != null) {
            // Posting runs the work after pending layout, so the measured heights of the preview
            // and the expanded view are current.
            mRootView.post(() -> {
                if (!mSeekBarVisible) {
                    // 快速取消展示
                    return;
                }

                // 应基于实际画面适配大小位置
                if (mActivity instanceof ActivityFuCamera) {
                    int resizeIndex = FuDataPreferences.getInstance().getInt("resize", 0);
                    if (LibConfig.DEBUG) {
                        Log.e(TAG, "resetSeekBarLayoutPosition resizeIndex: " + resizeIndex);
                    }
                    // Only resize values 1 and 2 base the spacer on the preview's actual position.
                    if (resizeIndex == 2 || resizeIndex == 1) {
                        View cameraView = ((ActivityFuCamera) mActivity).getCameraSurfaceView();
                        if (cameraView != null) {
                            if (LibConfig.DEBUG) {
                                Log.e(TAG, "resetSeekBarLayoutPosition : 1:1");
                            }
                            if (LibConfig.DEBUG) {
                                Log.e(TAG, "CameraSurfaceView l:" + cameraView.getLeft() + " t:" + cameraView.getTop() + " r:" + cameraView.getRight() + " b:" + cameraView.getBottom());
                            }

                            // 基于相机当前实际展示位置高度补充
                            int space = ((View) cameraView.getParent()).getHeight() - cameraView.getBottom() - mExpendedView.getHeight();

                            setSpaceHeight(space >= 0 ? space : 0);
                            // The early return above means mSeekBarVisible is true here, so this
                            // call shows the row.
                            ViewUtil.setHidden(mSeekBarLayout, !mSeekBarVisible);
                            return;
                        }
                    }
                }

                if (LibConfig.DEBUG) {
                    Log.e(TAG, "resetSeekBarLayoutPosition : other");
                }
                // Fallback for other hosts, other resize values, or a missing preview view.
                setSpaceHeight(0);
                ViewUtil.setHidden(mSeekBarLayout, !mSeekBarVisible);
            });
        }
    }

    protected abstract View createExpendedView();

    /**
     * Showing waits for the posted layout pass, while hiding takes effect at once.
     */
    protected void setSeekBarVisible(boolean visible) {
        mSeekBarVisible = visible;
        if (mSeekBarVisible) {
            resetSeekBarLayoutPosition();
        } else {
            ViewUtil.setHidden(mSeekBarLayout, true);
        }
    }

    @Override
    public void detachFromWindow() {
        // The seek bar is hidden before the base detaches, so a later reattach starts with it
        // hidden until the subclass shows it again.
        setSeekBarVisible(false);
        super.detachFromWindow();
    }

    @Override
    public FrameLayout getExpendedView() {
        return mExpendedView;
    }
}
