package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.View;

import com.prisario.photoeditor.base.AsyncDataView;

/**
 * A bottom menu of a multi-photo editor. The host puts getMenuView() into its menu container at
 * getMenuHeight(), hides the action bar if isHideActionBar(), lets an overlay menu cover the
 * navigation bar, asks onBackPressed() first on back and calls hide() when the menu closes.
 * Menus built with an activity get getLayoutId() inflated into view before their initView().
 */
public abstract class BaseMenu extends AsyncDataView {
    protected View view;

    public BaseMenu() {
    }

    public BaseMenu(Activity activity) {
        super(activity);
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected int getLayoutId() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getMenuHeight() {
        return getHeight();
    }

    public View getMenuView() {
        return view;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean isHideActionBar() {
        return false;
    }

    public boolean isOverlay() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }
}
