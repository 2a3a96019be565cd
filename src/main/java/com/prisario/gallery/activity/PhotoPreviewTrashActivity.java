/*
 * Previews trashed photos in a swipeable pager and offers restore and permanent-delete actions for
 * the shown photo. Callers use the static open methods, which place the image list and an optional
 * selection manager in ObjectCacheUtil and pass the starting image as a parcelable extra. initData
 * reads them back. With no selector the activity runs in plain preview mode: the action bar
 * auto-hides after 5 seconds and taps toggle it. With a selector, hideView and showView do
 * nothing, so the bar and select toggle stay on screen. Data-change events of type 8 or 10 drop
 * the current page.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DateFormatUtil;
import com.prisario.gallery.util.FastClickUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.gallery.util.PreviewSettingManager;
import com.prisario.camera.gallery.album.ImageSelectManager;
import theme.ThemeChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.lb.library.ObjectCacheUtil;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;

import popup.MoreMenu;
import popup.PopupItem;
import popup.PopupTitleMenu;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class PhotoPreviewTrashActivity extends BasePreviewActivity implements PopupTitleMenu.OnMenuItemClickListener {
    private static final String POSITION_IMAGE = "preview_position";
    private static final String DATA = "preview_data";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private ImageView mSelectView;
    private TextView mTime;
    private TextView mAddr;
    private ImageSelectManager mPictureSelector;
    /**
     * Posted by startHideViewRunnable; acts only while the action bar is visible and defers to
     * hideView, which ignores select mode.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                hideView();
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
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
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

        // An empty list or a negative position (for example -1 from indexOf when the image is
        // missing) means no page to describe, so the labels are left as they are.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }

        ImageEntity entity = parseCurrentImageEntity();

        // A zero date time is shown as an empty label, not as a formatted epoch.
        if (entity.getDateTime() != 0) {
            mTime.setText(DateFormatUtil.formatDate(entity.getDateTime()));
        } else {
            mTime.setText("");
        }

        // Location text is preferred; an empty address or the literal "unknow_address" clears the
        // label.
        if (!TextUtils.isEmpty(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else if (TextUtils.isEmpty(entity.getAddress())
                || "unknow_address".equals(entity.getAddress())) {
            mAddr.setText("");
        } else {
            mAddr.setText(entity.getAddress());
        }

        // In select mode the check mark follows the selector's state for each page as the user
        // swipes.
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
    }

    /**
     * Only in plain preview mode. In select mode the action bar must stay visible for the select
     * toggle.
     */
    private void hideView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        }
    }

    private void initData() {
        // A missing cached list means the activity cannot show anything, so it ends at once.
        mImageList = (ArrayList<ImageEntity>) ObjectCacheUtil.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (ImageSelectManager) ObjectCacheUtil.get(PICTURE_SELECTOR, false);
        ImageEntity item = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With reversePreview and no starting image the pager opens on the last image. Otherwise
        // the starting image is located with indexOf (equals), and if neither applies
        // mCurrentPosition keeps its prior value.
        if (GalleryConfig.reversePreview && item == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (item != null) {
            mCurrentPosition = mImageList.indexOf(item);
        }
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        // Select mode shows the bar and check mark directly, bypassing showView so no auto-hide
        // timer is started.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }

    /**
     * Wraps the list in a new ArrayList before caching it and caches null for the selector, which
     * initData reads to choose plain preview mode. position must be a valid index into imageList.
     */
    public static void openPreviewActivity(BaseGalleryActivity activity, List<ImageEntity> imageList, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        ObjectCacheUtil.put(DATA, new ArrayList<>(imageList));
        ObjectCacheUtil.put(PICTURE_SELECTOR, null);
        intent.putExtra(POSITION_IMAGE, imageList.get(position));
        activity.startActivity(intent);
    }

    /**
     * Caches the given list and selector for initData. position must be a valid index, since the
     * starting image is read with imageList.get(position).
     */
    public static void openSelectActivity(Context context, List<ImageEntity> imageList, ImageSelectManager selector, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        ObjectCacheUtil.put(DATA, imageList);
        ObjectCacheUtil.put(PICTURE_SELECTOR, selector);
        intent.putExtra(POSITION_IMAGE, imageList.get(position));
        context.startActivity(intent);
    }

    @Override
    protected ImageEntity parseCurrentImageEntity() {
        int position;
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            position = mViewPager.getCurrentItem();
        } else {
            position = 0;
        }
        return position < mImageList.size() ? mImageList.get(position) : mImageList.get(0);
    }

    /**
     * Mirror of hideView: only plain preview mode shows the bar, hides the info panel and starts
     * the 5-second hide countdown.
     */
    private void showView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            showStatusBar();
        }
    }

    /**
     * Removing before posting keeps one pending hide, so each call restarts the full 5000 ms
     * delay.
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

        mViewPager = findViewById(R.id.preview_view_pager);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        // The bottom bar is never used in trash preview; actions come from the more menu on the
        // action bar.
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);

        mTime = findViewById(R.id.preview_time);
        if (PreviewSettingManager.getInstance().isShowTime()) {
            mTime.setVisibility(View.VISIBLE);
        }

        mAddr = findViewById(R.id.preview_addr);
        if (PreviewSettingManager.getInstance().isShowAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        // The more button goes through onStartClick, which opens the restore/delete menu.
        findViewById(R.id.imagePager_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        initData();
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.setStatusBarColor(this, true, 0,
                true, false, 0xcc000000);
    }

    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            // The bar is hidden only while this window has focus; without focus a toggle request
            // leaves the bar visible.
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    @Override
    public void setDNViewVisibility(int dnViewVisibility) {
        // The given visibility value is applied as is to the banner container.
        findViewById(R.id.button_banner_layout).setVisibility(dnViewVisibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the auto-hide timer; exceptions thrown during dispatch are
        // swallowed and the event is reported as unhandled.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        // Two actions, identified later in onMenuItemClick by their string resource ids.
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.main_restore));
        items.add(PopupItem.create(R.string.permanently_delete));
        return items;
    }

    @Override
    public void onDataChange(DataChangeEvent event) {
        int e = event.type;
        // Only event types 8 and 10 remove the page currently shown by the pager; all other data
        // changes are ignored.
        if (!(e == 8 || e == 10)) {
            return;
        }
        dropPage(mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so the runnable cannot run against destroyed views.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View anchor) {
        // Actions always apply to a one-element list holding the photo on the current page.
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(parseCurrentImageEntity());
        if (popupItem.getStringRes() == R.string.main_restore) {
            ImageNavigator.restore(this, list, null);
        } else if (popupItem.getStringRes() == R.string.permanently_delete) {
            ImageNavigator.permanentlyDelete(this, list, null);
        }
    }

    @Override
    public void onStartClick(View v) {
        // Clicks arriving too quickly after a previous one are dropped, preventing double restores
        // or double menus.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else if (v.getId() == R.id.select_image) {
            if (mPictureSelector != null) {
                // The new state is computed as the inverse of the check mark before it flips, so
                // the selector and the view receive the same value.
                mPictureSelector.updateSelectionAndNotify(parseCurrentImageEntity(),
                        !mSelectView.isSelected());
            }
            // Flipped even with no selector, so the check mark toggles visually in either mode.
            mSelectView.setSelected(!mSelectView.isSelected());
        } else if (v.getId() == R.id.imagePager_more) {
            new MoreMenu(this, this).show(v);
        }
    }

    @Override
    public void onThemeChanged(ThemeChangeEvent themeView) {
        changeStateBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
        // The timer runs only while the window has focus and is cancelled on focus loss, so the
        // bar does not hide while the window lacks focus.
        if(hasFocus){
            startHideViewRunnable();
        }else{
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
    }
}
