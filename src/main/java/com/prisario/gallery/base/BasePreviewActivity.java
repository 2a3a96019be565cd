package com.prisario.gallery.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.gallery.activity.DetailPreviewActivity;
import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.FastClickUtil;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.gallery.view.dragview.SlideUpLayout;

import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import photo.beauty.sticker.ar.camera.R;
import popup.MoreMenu;
import popup.PopupItem;
import popup.PopupItemFactory;
import popup.PopupTitleMenu;
import popup.RotateMenu;
import theme.ThemeChangeEvent;

/**
 * Full-screen previews: black bars that hide with the status and navigation bars, a banner box
 * and the items of the "more" menu (getMainPopupItem) and its first sub menu. The pager's page
 * (parseCurrentImageEntity) is what the bottom bar (edit, share, delete), the more menu (rotate,
 * set as, print, open with) and a swipe up (details) act on; a delete drops the page.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity implements PopupTitleMenu.OnMenuItemClickListener {
    protected List<ImageEntity> mImageList = new ArrayList<>();
    protected ViewPager2 mViewPager;
    protected int mCurrentPosition;
    protected PhotoPreviewAdapter mAdapter;
    protected PopupTitleMenu baseTitleMenu;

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

    /**
     * Shows what belongs to the page at mCurrentPosition (after a page change or a removal).
     */
    protected abstract void changePageShowInfo();

    /**
     * A swipe down closes the screen; a swipe up opens the page's details.
     */
    protected void setSlideUpListener() {
        ((SlideUpLayout) findViewById(R.id.preview_slide_up_layout)).setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDetail() {
                ImageEntity entity = parseCurrentImageEntity();
                // Entities without a file path get no detail page.
                if (!TextUtils.isEmpty(entity.getFilePath())) {
                    DetailPreviewActivity.openDetailActivity(BasePreviewActivity.this, entity);
                }
            }
        });
    }

    /**
     * Only the first item is checked: the items of one list come from one bucket, or the list is
     * a single entity built from a raw URI (bucket id 0).
     */
    protected boolean checkImageCanOperation() {
        return mImageList != null && mImageList.size() != 0 && mImageList.get(0).getBucketId() != 0;
    }

    /**
     * Precondition: the list must be non-empty, or get(0) throws. Clamps the pager index into
     * range and keeps mCurrentPosition in sync with it.
     */
    protected ImageEntity parseCurrentImageEntity() {
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mCurrentPosition >= 0 && mCurrentPosition < mImageList.size() ? mImageList
                .get(mCurrentPosition) : mImageList.get(0);
    }

    private void onBottomClick(View v) {
        if (!checkImageCanOperation()) {
            ToastUtil.showToast(this, R.string.can_not_operation);
            return;
        }
        // Bottom actions always act on the page currently shown.
        ImageEntity item = parseCurrentImageEntity();
        int i = v.getId();

        if (i == R.id.imagePager_more) {
            // Kept in a field so that a touch or the back key can dismiss it.
            baseTitleMenu = new MoreMenu(this, this);
            baseTitleMenu.show(v);
        } else if (i == R.id.imagePager_edit) {
            ImageNavigator.edit(this, item);
        } else if (i == R.id.imagePager_share) {
            ImageNavigator.share(this, item);
        } else if (i == R.id.imagePager_delete) {
            List<ImageEntity> items = new ArrayList<>(1);
            items.add(item);
            ImageNavigator.delete(this, items, null);
        }
    }

    public void onStartClick(View v) {
        // Repeated fast clicks are ignored.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else {
            onBottomClick(v);
        }
    }

    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> items = new ArrayList<>();

        ImageEntity item = parseCurrentImageEntity();
        // Rotate, set-as and print are offered only for rotatable images; open-with is always
        // offered.
        if (item.canRotate()) {
            items.add(PopupItem.createSubMenu(R.string.main_rotate));
            items.add(PopupItem.create(R.string.set_up_photos));
            items.add(PopupItem.create(R.string.print));
        }
        items.add(PopupItem.create(R.string.open_with));
        return items;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return PopupItemFactory.getFirstSubPopupItem();
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View anchor) {
        if (popupItem.getStringRes() == R.string.main_rotate) {
            PopupTitleMenu popupMenu = new RotateMenu(this, this);
            baseTitleMenu = popupMenu;
            popupMenu.show(anchor);
        } else if (popupItem.getStringRes() == R.string.rotate_left) {
            // Rotate-left is passed as 270 and rotate-right as 90, so both use the same angle
            // direction.
            ImageNavigator.rotate(parseCurrentImageEntity(), 270);
        } else if (popupItem.getStringRes() == R.string.rotate_right) {
            ImageNavigator.rotate(parseCurrentImageEntity(), 90);
        } else if (popupItem.getStringRes() == R.string.rotate_180) {
            ImageNavigator.rotate(parseCurrentImageEntity(), 180);
        } else if (popupItem.getStringRes() == R.string.set_up_photos) {
            ImageNavigator.setAs(this, parseCurrentImageEntity());
        } else if (popupItem.getStringRes() == R.string.print) {
            ImageNavigator.print(this, parseCurrentImageEntity());
        } else if (popupItem.getStringRes() == R.string.open_with) {
            ImageNavigator.openWith(this, parseCurrentImageEntity());
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        int e = event.type;
        if (e == 3) {
            mAdapter.notifyDataSetChanged();
        }
        if (e == 8) {
            dropPage(mCurrentPosition);
        }
    }

    /**
     * Removes the page at position and steps mCurrentPosition back one. Example: removing index 3
     * of 5 moves the pager to 2. Removing index 0 leaves -1, so the pager is not moved.
     */
    protected void dropPage(int position) {
        mImageList.remove(position);
        mCurrentPosition--;
        // Closes once the last image is gone, so later code never indexes an empty list.
        if (mImageList.size() == 0) {
            AndroidUtil.end(this);
            return;
        }

        if (mCurrentPosition >= 0) {
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
        mAdapter.notifyDataSetChanged();
        changePageShowInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down touch while a menu is open only closes the menu and is consumed.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && baseTitleMenu != null
                && baseTitleMenu.isShowing()) {
            baseTitleMenu.onDismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes an open menu before it can leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && baseTitleMenu != null && baseTitleMenu
                .isShowing()) {
            baseTitleMenu.onDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
