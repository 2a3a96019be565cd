/*
 * Builds the watermark panel: a ViewPager2 of watermark groups, a TabLayout for group titles, and
 * a clear control. Selecting a watermark, or finishing its unzip, passes its folder to the camera
 * activity's WaterMarkLayout. Each such change, and each clear, posts a WatermarkChangedEvent on
 * the EventBus. The pager adapter holds the selection state (the selected and pending watermark
 * and the selected page), and this class calls refreshSelection after each change so the adapter
 * redraws it.
 */
package com.prisario.camera.activity.camera.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkInfo;

import bus.EventBus;
import downloader.WatermarkDownloader;
import event.WatermarkChangedEvent;
import photo.beauty.sticker.ar.camera.R;
import theme.ThemeInfo;

/**
 * The watermark panel of the camera screen: pages of watermark groups; a downloaded watermark is
 * unzipped and shown over the preview, and the clear bar removes it.
 */
public class WatermarkBottomOverlay extends BaseBottomOverlay implements WatermarkItemAdapter.WatermarkItemListener {

    private ViewPager2 mViewPager;
    private WatermarkPagerAdapter mPagerAdapter;

    public WatermarkBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_WATERMARK;
    }

    public ViewPager2 getWatermarkViewPager() {
        return mViewPager;
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_watermark_control, null);
        TextView clearView = view.findViewById(R.id.watermark_clear);
        clearView.setOnClickListener(v -> {
            // The clear bar empties the layout over the preview, forgets the selected watermark
            // and redraws the page that held it. Only then does it announce the change.
            getWaterMarkLayout().removeAllViews();
            mPagerAdapter.setSelectedWatermark(null);
            mPagerAdapter.refreshSelection(mPagerAdapter.getSelectedPosition());
            EventBus.getDefault().post(new WatermarkChangedEvent());
        });
        mViewPager = view.findViewById(R.id.watermark_view_pager);
        mPagerAdapter = new WatermarkPagerAdapter(mActivity, this, clearView);
        mViewPager.setAdapter(mPagerAdapter);
        // The groups are loaded synchronously when the panel's view is built.
        mPagerAdapter.setGroups(WatermarkGroup.load(mActivity));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every page change asks the adapter to refresh its selection display with -1
                // instead of a page index.
                mPagerAdapter.refreshSelection(-1);
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.watermark_tab_layout);
        // Tab titles come from the adapter's page titles, and attach() links tab selection and
        // page selection in both directions.
        new TabLayoutMediator(tabLayout, mViewPager, (tab, position) -> tab.setText(mPagerAdapter.getPageTitle(position))).attach();
        // When this screen has no take button, the space reserved for it is removed from the
        // layout.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        return view;
    }

    private WaterMarkLayout getWaterMarkLayout() {
        return ((ActivityFuCamera) mActivity).getWaterMarkLayout();
    }

    @Override
    public void onWatermarkItemSelected(WatermarkInfo watermark) {
        // The folder path is the downloader's base folder plus "/mark" and the id, so id 7 gives
        // <base>/mark7. unziped() matches this same suffix.
        getWaterMarkLayout().setWatermark(WatermarkDownloader.getBaseDir() + "/mark" + watermark.getId());
        EventBus.getDefault().post(new WatermarkChangedEvent());
    }

    @Override
    public void unziped(String watermarkDir, int position) {
        // The leading slash keeps ids apart: a folder ending "/mark17" does not end with "/mark7",
        // so id 7 can't match id 17's folder.
        WatermarkInfo pending = mPagerAdapter.getPendingWatermark();
        // A download just finished: the downloaded watermark becomes the selected one.
        if (pending != null && watermarkDir.endsWith("/mark" + pending.getId())) {
            mPagerAdapter.setSelectedWatermark(pending);
            // The page currently on screen becomes the selected page.
            mPagerAdapter.setSelectedPosition(mViewPager.getCurrentItem());
        }
        getWaterMarkLayout().setWatermark(watermarkDir);
        mPagerAdapter.refreshSelection(position);
        EventBus.getDefault().post(new WatermarkChangedEvent());
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        // Tags on views in the layout decide which theme colour or background each one receives.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomBackgroundColor());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        int size = DensityUtil.dp2px(mActivity, 48);
        // The first three values are 48 dp, 48 dp, and 8 dp plus the navigation bar height. The
        // last is the constant 255.
        return new int[]{size, size, DensityUtil.dp2px(mActivity, 8) + mNavigationHeight, 255};
    }
}
