package com.prisario.photoeditor.base;

import android.graphics.Color;
import android.os.Bundle;

import com.lb.library.ColorUtil;
import com.lb.library.StatusBarUtil;

/**
 * Base of the photo editor's screens (shop, drafts, the editors); it is one of the app's screens, so it
 * rests on the app's base screen. Subclasses choose the system bars (hidden, colours, icon shades)
 * and whether the screen listens on the app's event bus.
 */
public abstract class BaseActivity extends com.prisario.camera.activity.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFeatureBeforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before super.onCreate, so before the window content and any restored fragments.
     */
    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        StatusBarUtil.setStatusBarHidden(getWindow(), hideStatusBar());
        StatusBarUtil.setNavigationBarHidden(getWindow(), hideNavigationBar());
        StatusBarUtil.setSystemBarIcons(getWindow(), isBlackStatusIcon(), statusBarColor(), true, isBlackNavigationIcon(), navigationBarColor());
    }

    @Override
    protected boolean isBusNeeded() {
        return isRegisterAppBus();
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    public boolean hideNavigationBar() {
        return false;
    }

    protected boolean hideStatusBar() {
        return false;
    }

    public int statusBarColor() {
        return Color.TRANSPARENT;
    }

    public int navigationBarColor() {
        return Color.BLACK;
    }

    public boolean isBlackStatusIcon() {
        return false;
    }

    protected boolean isBlackNavigationIcon() {
        return ColorUtil.isLightColor(navigationBarColor());
    }
}
