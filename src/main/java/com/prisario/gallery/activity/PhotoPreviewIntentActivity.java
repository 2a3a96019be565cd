package com.prisario.gallery.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.common.AdHelper;
import executor.BackgroundExecutor;
import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DateFormatUtil;
import com.prisario.gallery.util.FastClickUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.gallery.util.PreviewSettingManager;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import gallerybridge.AlbumFilter;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import theme.ThemeChangeEvent;
import bus.Subscribe;
import popup.MoreMenu;
import popup.PopupItem;
import popup.PopupItemFactory;
import popup.PopupTitleMenu;
import popup.RotateMenu;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Shows the image behind the intent's data URI, together with the other images of its bucket when
 * the database knows it. Loading happens in run() on a background executor.
 */
public class PhotoPreviewIntentActivity extends BasePreviewActivity implements PopupTitleMenu.OnMenuItemClickListener, Runnable {
    private final ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ViewPager2 mViewPager;
    private int mCurrentPosition = 0;
    private PhotoPreviewAdapter mAdapter;
    private ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    private ViewGroup mInfoLayout;
    private TextView mTime;
    private TextView mAddr;
    private Uri data;
    /**
     * Hides the bars only if they are still showing, so a late run never turns hidden bars back
     * on.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                changeViewShowHide();
            }
        }
    };
    private PopupTitleMenu baseTitleMenu;

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    private void changePageShowInfo() {
        // The list is empty until loading ends, and mCurrentPosition can drop to -1 after a
        // removal; neither case has an entity to show.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }

        ImageEntity entity = parseCurrentImageEntity();

        // A date time of 0 is shown as blank, so the previous page's time is not left on screen.
        if (entity.getDateTime() != 0) {
            mTime.setText(DateFormatUtil.formatDate(entity.getDateTime()));
        } else {
            mTime.setText("");
        }
        // A location wins over an address. The literal "unknow_address" is treated like an empty
        // address.
        if (!TextUtils.isEmpty(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else if (TextUtils.isEmpty(entity.getAddress())
                || "unknow_address".equals(entity.getAddress())) {
            mAddr.setText("");
        } else {
            mAddr.setText(entity.getAddress());
        }

        // The cut button is shown only for entities that cannot rotate and are not videos.
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(
                (entity.canRotate() || entity.isVideo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the first item is checked. The list is either one bucket loaded from the database or a
     * single entity built in run() from the raw URI.
     */
    private boolean checkImageCanOperation() {
        return mImageList != null && mImageList.size() != 0 && mImageList.get(0).getBucketId() != 0;
    }

    /**
     * Matches by path. Falls back to 0, so an unmatched item opens the pager at the first page.
     */
    private int findCurrentIndex(ImageEntity item, List<ImageEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Without a data URI there is nothing to show, so the activity closes at once.
     */
    private void initData() {
        data = getIntent().getData();
        if (data == null) {
            ToastUtil.showToast(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        BackgroundExecutor.getInstance().execute(this);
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

    /**
     * Runs on the UI thread. mCurrentPosition was already set by run(). The page callback is
     * registered after the first setCurrentItem, so the first page's info comes from the explicit
     * call below.
     */
    private void onLoadEnded(List<ImageEntity> imageEntities) {
        mImageList.clear();
        mImageList.addAll(imageEntities);
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                changePageShowInfo();
            }
        });
        changeViewShowHide();
        changePageShowInfo();
        if (!checkImageCanOperation()) {
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: the list must be non-empty, or get(0) throws. Clamps the pager index into
     * range and keeps mCurrentPosition in sync with it.
     */
    private ImageEntity parseCurrentImageEntity() {
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mCurrentPosition >= 0 && mCurrentPosition < mImageList.size() ? mImageList
                .get(mCurrentPosition) : mImageList.get(0);
    }

    /**
     * Restarts the 5000 ms countdown, so every touch postpones the auto-hide.
     */
    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000L);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        ActivityUtil.setWindowFlags(this);
        StatusBarUtil.setTranslucent(this, true);
        hideNavigationBar();
        AdHelper.handleExternalIntent(getIntent());
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        mViewPager = findViewById(R.id.preview_view_pager);

        ((SlideUpLayout) findViewById(R.id.preview_slide_up_layout)).setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onClose() {
                PhotoPreviewIntentActivity.this.finish();
            }

            @Override
            public void onDetail() {
                ImageEntity entity = parseCurrentImageEntity();
                // Entities without a file path get no detail page.
                if (!TextUtils.isEmpty(entity.getFilePath())) {
                    DetailPreviewActivity.openDetailActivity(PhotoPreviewIntentActivity.this, entity);
                }
            }
        });

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        mInfoLayout = findViewById(R.id.preview_info);

        mTime = findViewById(R.id.preview_time);
        if (PreviewSettingManager.getInstance().isShowTime()) {
            mTime.setVisibility(View.VISIBLE);
        }

        mAddr = findViewById(R.id.preview_addr);
        if (PreviewSettingManager.getInstance().isShowAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }

        // Must come last, because loading uses the views found above.
        initData();
    }

    @Override
    public void changeStateBar() {
        // 0xcc000000 is black at alpha 0xcc, which is 204/255, about 80% opaque.
        StatusBarUtil.setStatusBarColor(this, true, 0,
                true, false, 0xcc000000);
    }

    /**
     * Toggles the bars. When the images cannot be operated on, this always hides them instead.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE
                || !checkImageCanOperation()) {
            mActionBarLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
            return;
        }
        mActionBarLayout.setVisibility(View.VISIBLE);
        mBottomBarLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        startHideViewRunnable();
        showStatusBar();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down touch while a menu is open only closes the menu and is consumed.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && baseTitleMenu != null
                && baseTitleMenu.isShowing()) {
            baseTitleMenu.onDismiss();
            return true;
        }
        startHideViewRunnable();
        // Exceptions thrown during view dispatch are swallowed and reported as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return PopupItemFactory.getFirstSubPopupItem();
    }

    @Override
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        int e = event.type;
        if (e == 3) {
            mAdapter.notifyDataSetChanged();
        }
        // Removes the page at mCurrentPosition and steps back one. Example: removing index 3 of 5
        // moves the pager to 2. Removing index 0 leaves -1, so the pager is not moved and
        // changePageShowInfo returns early.
        if (e == 8) {
            mImageList.remove(mCurrentPosition);
            mCurrentPosition--;
            // Closes once the last image is gone, so later code never indexes an empty list.
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }

            if (mCurrentPosition > 0) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide so it cannot run against a destroyed activity.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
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

    @Override
    public void onThemeChanged(ThemeChangeEvent themeView) {
        changeStateBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied on every focus change.
        hideNavigationBar();
    }

    @Override
    public void run() {
        final List<ImageEntity> list = new ArrayList<>();

        ImageEntity item = AlbumFilter.findImageEntity(this, data);
        if (item == null) {
            item = new ImageEntity();
            item.setPath(data.toString());
            item.setType(1);
            list.add(item);
        } else {
            ImageEntity entity = ImageDbManager.getInstance()
                    .getImageByPath(item.getPath());
            if (entity == null) {
                ImageDbManager.getInstance().insertImage(item);
            }
            GroupEntity group = new GroupEntity();
            group.setBucketId(item.getBucketId());
            list.addAll(ImageDbManager.getInstance()
                    .getImageEntities(group, GalleryConfig.sortMode));
            mCurrentPosition = findCurrentIndex(item, list);
        }

        // Views may be touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(list);
            }
        });
    }
}
