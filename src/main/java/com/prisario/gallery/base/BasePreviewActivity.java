package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;

import com.lb.library.StatusBarUtil;

import java.util.List;

import bus.Subscribe;
import photo.beauty.sticker.ar.camera.R;
import popup.PopupItem;
import theme.ThemeChangeEvent;

/**
 * Full-screen previews: black bars that hide with the status and navigation bars, a banner box
 * and the items of the "more" menu (getMainPopupItem) and its first sub menu.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity {

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * True paints the navigation bar black to match the preview.
     */
    public boolean needChangeNavigationBarColor() {
        return true;
    }

    /**
     * False hides the banner box at the bottom.
     */
    public boolean isBannerEnable() {
        return false;
    }

    /**
     * True keeps the navigation bar hidden while the screen shows.
     */
    public boolean isNavigationHide() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        if (needChangeNavigationBarColor()) {
            changeNavigationBarColor(0xff000000, false);
        }
        changeStateBar();
        setDNViewVisibility(isBannerEnable() ? View.VISIBLE : View.GONE);
    }

    public void changeStateBar() {
        StatusBarUtil.setStatusBarColor(this, 0xcc000000);
    }

    /**
     * Shows or hides the banner box.
     */
    public void setDNViewVisibility(int dnViewVisibility) {
        View banner = findViewById(R.id.button_banner_layout);
        if (banner != null) {
            banner.setVisibility(dnViewVisibility);
        }
    }

    public abstract List<PopupItem> getMainPopupItem();

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        changeStateBar();
    }

    public void hideStatusBar() {
        StatusBarUtil.setStatusBarHidden(getWindow(), true);
    }

    public void showStatusBar() {
        StatusBarUtil.setStatusBarHidden(getWindow(), false);
        if (!isNavigationHide()) {
            StatusBarUtil.setNavigationBarHidden(getWindow(), false);
        }
    }

    public void hideNavigationBar() {
        StatusBarUtil.setNavigationBarHidden(getWindow(), true);
    }
}
