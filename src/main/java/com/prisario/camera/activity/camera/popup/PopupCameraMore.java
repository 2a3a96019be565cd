/*
 * Shows a drop-down panel of camera options under the toolbar: timer, grid line, shutter sound,
 * watermark and a settings entry. onBindView seeds each switch button from FuDataPreferences, and
 * onImageIndexChanged writes the new index back. A static instance and a dismiss timestamp make
 * show() refuse a second popup while one is open or within 200 ms of the last dismissal. While
 * shown, the popup is registered on the EventBus so that watermark changes retint its button, and
 * dismissal unregisters it and clears the static state.
 */
package com.prisario.camera.activity.camera.popup;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import bus.EventBus;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.rotate.RotateImageView;
import com.lb.library.LayoutUtil;

import event.WatermarkChangedEvent;

import photo.beauty.sticker.ar.camera.R;

import bus.Subscribe;

import app.common.FuDataPreferences;

public class PopupCameraMore extends BasePopup implements SwitchImageButton.OnImageIndexChangedListener, View.OnClickListener {
    /**
     * Elapsed-realtime of the last dismissal. show() compares against it, so a call less than 200
     * ms later does nothing.
     */
    private static long sDismissTime;
    /**
     * The popup opened by show(), or null once it is dismissed. It is static, so every caller sees
     * the same one.
     */
    private static PopupCameraMore sPopupCameraMore;
    /**
     * Kept after binding so that onWatermarkChanged can retint it. It stays null until onBindView
     * runs, which is why the handler checks it.
     */
    private RotateImageView cameraWatermark;

    public PopupCameraMore(ActivityFuCamera activity) {
        super(activity, true);
    }

    public static PopupCameraMore getShowingPopup() {
        return sPopupCameraMore;
    }

    public static void show(ActivityFuCamera activity, View parent) {
        // For example, if the popup was dismissed at 5000 ms and show() is called at 5150 ms, then
        // 150 < 200 and nothing opens.
        if (SystemClock.elapsedRealtime() - sDismissTime < 200 || (sPopupCameraMore != null && sPopupCameraMore.isShowing())) {
            return;
        }
        sPopupCameraMore = new PopupCameraMore(activity);
        sPopupCameraMore.show(parent);
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected int getWidth() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, and the -2 below equals WRAP_CONTENT.
        return -1;
    }

    @Override
    protected int getHeight() {
        return -2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_more;
    }

    @Override
    protected void onBindView(View view) {
        SwitchImageButton cameraTimer = view.findViewById(R.id.camera_timer);
        // The stored timer value is used directly as the drawable index, defaulting to 0. Each
        // listener is attached only after its button is seeded, so seeding never writes back to
        // the preferences.
        cameraTimer.setDrawableIndex(FuDataPreferences.getInstance().getInt("timer", 0), false);
        cameraTimer.setOnImageIndexChangedListener(this);
        SwitchImageButton cameraGridLine = view.findViewById(R.id.camera_grid_line);
        // The boolean maps inverted to an index: true gives 0 and false gives 1.
        // onImageIndexChanged reverses this with index == 0, so both places must change together.
        int referenceLineIndex = FuDataPreferences.getInstance().getBoolean("reference_line", false) ? 0 : 1;
        cameraGridLine.setDrawableIndex(referenceLineIndex, false);
        cameraGridLine.setOnImageIndexChangedListener(this);
        SwitchImageButton cameraShutterSound = view.findViewById(R.id.camera_shutter_sound);
        // Same true-to-0 mapping as the grid line, but this one defaults to true, i.e. index 0.
        cameraShutterSound.setDrawableIndex(FuDataPreferences.getInstance().getBoolean("shutter_sound", true) ? 0 : 1, false);
        cameraShutterSound.setOnImageIndexChangedListener(this);

        cameraWatermark = view.findViewById(R.id.camera_watermark);
        // In record mode the watermark button is dimmed and disabled, and it never gets a click
        // listener.
        if (((ActivityFuCamera) mActivity).isRecordModel()) {
            cameraWatermark.setEnabled(false);
            cameraWatermark.setAlpha(0.6f);
        } else {
            // The accent tint marks that the watermark layout currently holds at least one child.
            if (((ActivityFuCamera) mActivity).getWaterMarkLayout().getChildCount() > 0) {
                int tintColor1 = ((ActivityFuCamera) mActivity).getResources().getColor(R.color.colorAccent);
                ImageViewCompat.setImageTintList(cameraWatermark, ColorStateList.valueOf(tintColor1));
            }
            cameraWatermark.setOnClickListener(this);
        }
        view.findViewById(R.id.camera_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before either button's action runs.
        mPopupWindow.dismiss();
        if (v.getId() == R.id.camera_watermark) {
            if (!((ActivityFuCamera) mActivity).isRecordModel()) {
                // Toggle: with the watermark overlay on top the click clears it; in any other mode
                // it opens the watermark panel.
                if (((ActivityFuCamera) mActivity).getCameraBottomController().getTopOverlayType() == BaseBottomOverlay.OVERLAY_WATERMARK) {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().handleBackPressed();
                } else {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().showNoOverlay(true);
                }
            }
        } else {
            // Only the settings button reaches this branch. The request code identifies the result
            // when the activity receives it.
            Intent intent = new Intent(mActivity, FUSettingsActivity.class);
            ((ActivityFuCamera) mActivity).startActivityForResult(intent, ActivityFuCamera.REQUEST_SETTING);
        }
    }

    @Override
    public void onImageIndexChanged(SwitchImageButton view, int index, boolean byTouch) {
        if (view.getId() == R.id.camera_timer) {
            FuDataPreferences.getInstance().putInt("timer", index);
        } else if (view.getId() == R.id.camera_grid_line) {
            // Only the grid-line change is reported to the activity immediately. Timer and shutter
            // sound are only stored.
            FuDataPreferences.getInstance().putBoolean("reference_line", index == 0);
            ((ActivityFuCamera) mActivity).onGridLinePreferenceChanged();
        } else if (view.getId() == R.id.camera_shutter_sound) {
            FuDataPreferences.getInstance().putBoolean("shutter_sound", index == 0);
        }
    }

    @Override
    protected void showPopupWindow(View attach) {
        // The popup is anchored below the parent of attach, not below attach itself. The arrow is
        // then shifted to point at the horizontal centre of attach.
        mPopupWindow.showAsDropDown((View) attach.getParent());
        ImageView arrow = mContentView.findViewById(R.id.arrow);
        int arrowWidth = arrow.getDrawable().getIntrinsicWidth();
        // attach.getLeft() is relative to that parent. For example, left 300, width 100 and an
        // arrow 24 wide give 300 + 50 - 12 = 338. In RTL layouts this value is applied as an end
        // margin instead.
        int margin = attach.getLeft() + attach.getWidth() / 2 - arrowWidth / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        if (LayoutUtil.isLayoutRtl(mActivity)) {
            layoutParams.gravity = Gravity.END;
            layoutParams.setMarginEnd(margin);
        } else {
            layoutParams.gravity = Gravity.START;
            layoutParams.setMarginStart(margin);
        }
        arrow.setLayoutParams(layoutParams);
        // Registration happens only once the popup is shown. onPopupDismiss unregisters it, so
        // each show pairs with one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Records the time used by show()'s 200 ms guard, then clears the static reference so that
        // getShowingPopup returns null.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraMore = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWatermarkChanged(WatermarkChangedEvent event) {
        if (cameraWatermark != null && !((ActivityFuCamera) mActivity).isRecordModel()) {
            ViewGroup watermarkLayout = ((ActivityFuCamera) mActivity).getWaterMarkLayout();
            int tintColor = ((ActivityFuCamera) mActivity).getResources().getColor(R.color.colorAccent);
            if (watermarkLayout.getChildCount() <= 0) {
                // As an int, -1 is 0xFFFFFFFF, which is opaque white. So an empty watermark layout
                // resets the icon from accent to white.
                tintColor = -1;
            }
            ImageViewCompat.setImageTintList(cameraWatermark, ColorStateList.valueOf(tintColor));
        }
    }
}
