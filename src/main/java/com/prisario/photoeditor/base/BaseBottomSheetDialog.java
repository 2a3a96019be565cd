/*
 * Base bottom sheet that builds its content view in the constructor from subclass hooks, matches
 * system bars to the host activity, and opens fully expanded. The constructor inflates
 * getLayoutId, sizes the view from getWidth and getHeight, applies createBackground, configures a
 * TranslucentLayout root, calls bindView, then sets the content. These hooks run inside the super
 * constructor, so fields assigned in a subclass's own constructor or field initializers are not
 * yet set when they are called. The bar getters defer to BaseActivity when the host is one.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ResourceIds;
import app.resources.ResourceIdsSecondary;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.lb.library.ColorUtil;
import com.lb.library.StatusBarUtil;
import com.lfj.common.view.translucent.SystemBarColorProvider;
import com.lfj.common.view.translucent.TranslucentLayout;

import utils.DrawableUtils;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog implements SystemBarColorProvider {
    protected AppCompatActivity mActivity;

    public BaseBottomSheetDialog(Context context) {
        super(context, ResourceIdsSecondary.bottomSheetDialogTheme);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        mActivity = (AppCompatActivity) context;
        // Inflating with a null parent drops the XML root's layout params, which is why they are
        // set explicitly two steps later.
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        if (contentView instanceof TranslucentLayout) {
            ((TranslucentLayout) contentView).setSystemBarColor(this);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        contentView.setBackground(createBackground());
        if (contentView instanceof TranslucentLayout) {
            // In full screen, the root neither pads for the navigation bar nor consumes window
            // insets.
            boolean isFullScreen = ActivityLauncher.getInstance().isFullScreen();
            ((TranslucentLayout) contentView).setAllowNavigationBarPadding(!isFullScreen);
            ((TranslucentLayout) contentView).setConsumeSystemWindowInsets(!isFullScreen);
        }
        // bindView runs before setContentView, so subclasses look up views on the not-yet-attached
        // content view.
        bindView(contentView);
        setContentView(contentView);
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    // Only the top corners are rounded
    protected Drawable createBackground() {
        int radius = getBackgroundRadius();
        // The first four values are the x/y radii of the two top corners. Example: radius 16 gives
        // 16 on those four values and 0 on the bottom ones; the default radius 0 gives square
        // corners.
        float[] radiusArray = {radius, radius, radius, radius, 0, 0, 0, 0};
        return DrawableUtils.createCornerRadiiDrawable(getBackgroundColor(), radiusArray);
    }

    protected abstract void bindView(View contentView);

    protected abstract int getLayoutId();

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int getBackgroundRadius() {
        return 0;
    }

    public boolean hideNavigationBar() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).hideNavigationBar() : false;
    }

    public boolean hideStatusBar() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).hideStatusBar() : false;
    }

    @Override
    public int statusBarColor() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).statusBarColor() : Color.TRANSPARENT;
    }

    @Override
    public int navigationBarColor() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).navigationBarColor() : Color.WHITE;
    }

    public boolean isBlackStatusIcon() {
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).isBlackStatusIcon() : true;
    }

    protected boolean isBlackNavigationIcon() {
        // Outside a BaseActivity, navigation icons are dark when ColorUtil judges the navigation
        // bar color light.
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).isBlackNavigationIcon() : ColorUtil.isLightColor(navigationBarColor());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            View container = decorView.findViewById(ResourceIds.container);
            View coordinator = decorView.findViewById(ResourceIds.coordinator);

            // Turning off fitsSystemWindows on the dialog's own container and coordinator leaves
            // inset handling to the content view's TranslucentLayout settings.
            container.setFitsSystemWindows(false);
            coordinator.setFitsSystemWindows(false);
        }
        // Flags are applied on attach and again whenever focus returns, in onWindowFocusChanged.
        setSystemUiFlags();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens expanded and skips the collapsed state, so dragging down does not stop at a
        // half-height peek.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setSystemUiFlags();
        }
    }

    protected void setSystemUiFlags() {
        StatusBarUtil.setStatusBarHidden(getWindow(), hideStatusBar());
        StatusBarUtil.setTranslucentStatusBar(getWindow(), true);
        StatusBarUtil.setNavigationBarHidden(getWindow(), hideNavigationBar());
        StatusBarUtil.setSystemBarIcons(getWindow(), isBlackStatusIcon(), 0, true, isBlackNavigationIcon(), 0);
    }
}
