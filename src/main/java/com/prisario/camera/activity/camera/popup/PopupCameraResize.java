/*
 * Shows a drop-down for choosing the preview aspect ratio: 1:1, 4:3, 16:9 or full. onBindView
 * marks the option matching the stored "resize" code as selected. A click maps the button back to
 * a code, hands it to the activity and dismisses. A static instance and a dismiss timestamp keep
 * only one popup showing and block reopening within 200 ms of a dismissal.
 */
package com.prisario.camera.activity.camera.popup;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.ui.rotate.RotateImageView;
import com.lb.library.ColorUtil;
import com.lb.library.LayoutUtil;

import photo.beauty.sticker.ar.camera.R;

import app.common.FuDataPreferences;

public class PopupCameraResize extends BasePopup implements View.OnClickListener {
    private static long sDismissTime;
    private static PopupCameraResize sPopupCameraResize;
    private int normalColor;
    /**
     * Both colours are set in onBindView before any setImage call, because setImage builds the
     * tint list from them.
     */
    private int themeColor;

    public PopupCameraResize(ActivityFuCamera camera) {
        super(camera, true);
    }

    public static PopupCameraResize getShowingPopup() {
        return sPopupCameraResize;
    }

    private void setImage(RotateImageView imageView, boolean selected) {
        ImageViewCompat.setImageTintList(imageView, ColorUtil.createColorStateList(normalColor, themeColor));
        imageView.setOnClickListener(this);
        imageView.setSelected(selected);
    }

    public static void show(ActivityFuCamera gallery, View parent) {
        // For example, a dismissal at 8000 ms followed by a call at 8100 ms is ignored, since 100
        // < 200.
        if (SystemClock.elapsedRealtime() - sDismissTime < 200 || (sPopupCameraResize != null && sPopupCameraResize.isShowing())) {
            return;
        }
        sPopupCameraResize = new PopupCameraResize(gallery);
        sPopupCameraResize.show(parent);
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected int getWidth() {
        // Height keeps the BasePopup default.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_resize;
    }

    @Override
    protected void onBindView(View view) {
        themeColor = ((ActivityFuCamera) mActivity).getResources().getColor(R.color.colorAccent);
        normalColor = Color.WHITE;

        // Codes are 0 = full, 1 = 4:3, 2 = 1:1 and 3 = 16:9. onClick uses the same mapping, so
        // both must change together.
        int resize = FuDataPreferences.getInstance().getInt("resize", 0);

        RotateImageView resize1x1 = view.findViewById(R.id.camera_resize_1x1);
        setImage(resize1x1, resize == 2);

        RotateImageView resize4x3 = view.findViewById(R.id.camera_resize_4x3);
        setImage(resize4x3, resize == 1);

        RotateImageView resize16x9 = view.findViewById(R.id.camera_resize_16x9);
        // 16:9 is only offered on screens taller than 16:9
        float ratio = (float) App.screenHeight / App.screenWidth;
        // The constant is 16/9. A 2340×1080 screen gives about 2.17 and shows the 16:9 button,
        // while 1280×800 gives 1.6 and hides it.
        if (ratio > 1.7777778f) {
            setImage(resize16x9, resize == 3);
        } else {
            resize16x9.setVisibility(View.GONE);
        }

        RotateImageView resizeFull = view.findViewById(R.id.camera_resize_full);
        setImage(resizeFull, resize == 0);
    }

    @Override
    public void onClick(View v) {
        int resize;
        int id = v.getId();
        if (id == R.id.camera_resize_1x1) {
            resize = 2;
        } else if (id == R.id.camera_resize_16x9) {
            resize = 3;
        } else if (id == R.id.camera_resize_full) {
            resize = 0;
        } else {// R.id.camera_resize_4x3
            resize = 1;
        }
        ((ActivityFuCamera) mActivity).onResizeSelected(resize, true);
        // dismiss() ends in onPopupDismiss, which stamps the dismiss time and clears the static
        // reference.
        dismiss();
    }

    @Override
    protected void showPopupWindow(View attach) {
        mPopupWindow.showAsDropDown((View) attach.getParent());
        ImageView arrow = mContentView.findViewById(R.id.arrow);
        int arrowWidth = arrow.getDrawable().getIntrinsicWidth();
        // Same centring as the other camera popup. For example, left 40, width 80 and an arrow 20
        // wide give a margin of 40 + 40 - 10 = 70.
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
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Feeds show()'s 200 ms guard, and nulling the field lets a later show() create a fresh
        // popup.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraResize = null;
    }
}
