/*
 * Shows a photo opened from an external intent's data URI inside a swipeable pager of its album.
 * bindView wires the views and calls initData, which rejects a missing URI or hands this activity,
 * as a Runnable, to a background executor. run() resolves the URI to an ImageEntity. It registers
 * the image in the media database if needed, loads every image of the same bucket and records the
 * starting index. It then posts onLoadEnded to the UI thread, which fills the adapter and shows
 * the first page. The top and bottom bars hide themselves 5 seconds after the last touch.
 */
package com.prisario.gallery.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.PreviewSettingManager;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import gallerybridge.AlbumFilter;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import theme.ThemeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class PhotoPreviewIntentActivity extends BasePreviewActivity implements Runnable {
    private ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    private ViewGroup mInfoLayout;
    private TextView mTime;
    private TextView mAddr;
    private Uri data;
    /**
     * Fires from startHideViewRunnable; toggles only when the top bar is still visible, so a bar
     * already hidden by a tap is not reopened.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                changeViewShowHide();
            }
        }
    };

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

    @Override
    protected void changePageShowInfo() {
        // The list stays empty until onLoadEnded runs, and a position of -1 or less has no page,
        // so both cases leave the labels untouched.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }

        ImageEntity entity = parseCurrentImageEntity();

        // A date time of 0 means no timestamp, so the label is cleared rather than showing a
        // formatted epoch.
        if (entity.getDateTime() != 0) {
            mTime.setText(DateFormatUtil.formatDate(entity.getDateTime()));
        } else {
            mTime.setText("");
        }
        // Location text wins over address; the literal "unknow_address" is treated like an empty
        // address and blanks the label.
        if (!TextUtils.isEmpty(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else if (TextUtils.isEmpty(entity.getAddress())
                || "unknow_address".equals(entity.getAddress())) {
            mAddr.setText("");
        } else {
            mAddr.setText(entity.getAddress());
        }

        // The preview_cut button is hidden for entities that report canRotate() or are videos.
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(
                (entity.canRotate() || entity.isVideo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Matches by path equality and returns the first hit; when nothing matches it falls back to
     * index 0, not -1, so the pager still opens on a valid page.
     */
    private int findCurrentIndex(ImageEntity item, List<ImageEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return 0;
    }

    private void initData() {
        data = getIntent().getData();
        // Without a URI there is nothing to load, so the user sees a failure toast and the
        // activity ends before any background work starts.
        if (data == null) {
            ToastUtil.showToast(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        BackgroundExecutor.getInstance().execute(this);
    }

    /**
     * Must run on the UI thread because it touches the adapter and views; run() posts it there
     * after mCurrentPosition has been set.
     */
    private void onLoadEnded(List<ImageEntity> imageEntities) {
        mImageList.clear();
        mImageList.addAll(imageEntities);
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        // Jumps without animation to the index found in run(). In the fallback single-item branch
        // mCurrentPosition is not reassigned there.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        // Called once to set the initial bar state; the result depends on the layout's starting
        // visibility and on checkImageCanOperation().
        changeViewShowHide();
        changePageShowInfo();
        if (!checkImageCanOperation()) {
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
        }
    }

    /**
     * Removing before posting keeps a single pending hide, so each call restarts the full 5000 ms
     * countdown.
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
        // Handles the launching intent before the pager and data are set up.
        AdHelper.handleExternalIntent(getIntent());
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        mViewPager = findViewById(R.id.preview_view_pager);
        setSlideUpListener();

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        mInfoLayout = findViewById(R.id.preview_info);

        mTime = findViewById(R.id.preview_time);
        // Time and address labels are made visible only when the preview settings ask for them;
        // otherwise they keep their layout visibility.
        if (PreviewSettingManager.getInstance().isShowTime()) {
            mTime.setVisibility(View.VISIBLE);
        }

        mAddr = findViewById(R.id.preview_addr);
        if (PreviewSettingManager.getInstance().isShowAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }

        initData();
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.setStatusBarColor(this, true, 0,
                true, false, 0xcc000000);
    }

    public void changeViewShowHide() {
        // When the image cannot be operated on this branch always runs, so the bars can never be
        // shown and only the info panel appears.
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
        // Every touch restarts the auto-hide timer, so the bars stay up while the user is
        // interacting.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception from normal dispatch is printed and the event is reported as unhandled
            // (false) instead of crashing the activity.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so hideViewRunnable cannot touch views after the activity is
        // destroyed.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(ThemeChangeEvent themeView) {
        changeStateBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
    }

    @Override
    public void run() {
        final List<ImageEntity> list = new ArrayList<>();

        // Runs on the background executor. If the URI cannot be matched to a gallery item, a
        // one-item list is built from the raw URI string with type 1, and the pager shows just
        // that.
        ImageEntity item = AlbumFilter.findImageEntity(this, data);
        if (item == null) {
            item = new ImageEntity();
            item.setPath(data.toString());
            item.setType(1);
            list.add(item);
        } else {
            ImageEntity entity = ImageDbManager.getInstance()
                    .getImageByPath(item.getPath());
            // Inserting first ensures the following bucket query includes the opened image, so
            // findCurrentIndex can locate it.
            if (entity == null) {
                ImageDbManager.getInstance().insertImage(item);
            }
            GroupEntity group = new GroupEntity();
            group.setBucketId(item.getBucketId());
            list.addAll(ImageDbManager.getInstance()
                    .getImageEntities(group, GalleryConfig.sortMode));
            // Written on the background thread and read by onLoadEnded after runOnUiThread, which
            // orders the write before the UI use.
            mCurrentPosition = findCurrentIndex(item, list);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(list);
            }
        });
    }
}
