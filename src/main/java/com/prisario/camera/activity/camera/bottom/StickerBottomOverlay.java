/*
 * Sticker picker panel: a tab strip over a pager of sticker groups, plus a "none" button that
 * clears the current sticker. Creating the root view starts an asynchronous config load. Its
 * result is applied no earlier than 300 ms after creation; it fills the pager adapter, rebuilds
 * the tabs and jumps to the category set through setStickerViewType. Between activity creation and
 * destruction the panel listens on the event bus for sticker changes, group list changes and
 * finished downloads. A sticker left in the object cache under "KEY_START_FOR_EFFECT" is picked up
 * on attach. It is applied at once if already downloaded, or queued for download after the next
 * full config load.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import cameraevent.StickerSelectedEvent;

import beauty.FuDataHelper;
import beauty.StickerHelper;
import beauty.StickerHolder;

import bus.EventBus;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.StickerItemAdapter;
import com.prisario.camera.activity.camera.adapter.EffectGroupAdapter;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.model.download.StickerDownloadedEvent;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ViewUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ColorUtil;
import com.lb.library.ObjectCacheUtil;
import com.lb.library.LibConfig;

import config.StickerConfigLoader;
import config.StickerConfigResult;

import effect.EffectGroup;

import app.common.FuDataPreferences;

import bus.Subscribe;

import stickerevent.StickerGroupListChangedEvent;

import theme.ThemeInfo;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class StickerBottomOverlay extends BaseBottomOverlay implements StickerItemAdapter.OnStickerItemSelectedListener, View.OnClickListener {
    private static final String TAG = "StickerBottomOverlay";
    /**
     * A cached sticker that was not yet downloaded. It is handed to the download manager on the
     * next full config load and then cleared.
     */
    private StickerItem mRequestDownloadSticker;
    /**
     * Category name that StickerHelper.findCategoryIndex looks up after a full load. It defaults
     * to "none".
     */
    private String mStickerViewType = "none";
    private EffectGroupAdapter mStickerPagerAdapter;
    private ViewPager2 mStickerViewPager;
    private TabLayout mTabLayout;
    private TabLayoutMediator mTabLayoutMediator;
    private View mEffectNoneView;
    /**
     * True only while a scroll that began from idle is a user drag. Tab selections made during
     * that time scroll the pager smoothly, while a tab tap from idle jumps.
     */
    private boolean mSmoothScroll;
    /**
     * -1 for page 0, otherwise the stored "resize" value. It is fixed at construction and passed
     * to every config load.
     */
    private final int mPreviewRatio;
    /**
     * Main-thread handler used only to delay applying config results.
     */
    private final Handler mStickerHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed-realtime timestamp of root view creation. It stays 0 until then.
     */
    private long mAnimationStartTime = 0L;

    private void loadStickerConfig(boolean fullRefresh) {
        StickerConfigLoader.load(mActivity, mPreviewRatio, r -> {
            // Any status other than 1 is ignored, and the adapter keeps its current groups.
            if (r.getStatus() != 1) {
                return;
            }

            List<EffectGroup> groups = ((StickerConfigResult) r.getData()).getGroups();

            // Dropping queued callbacks discards an earlier pending result, so an older load
            // cannot overwrite a newer one.
            mStickerHandler.removeCallbacksAndMessages(null);
            // Example: a result arriving 120 ms after creation waits 180 ms. One arriving at 300
            // ms or later is applied at once.
            long delay = Math.max(0, 300 - (SystemClock.elapsedRealtime() - mAnimationStartTime)); // 应等滚动动画执行完成结束再回调
            if (delay > 0) {
                mStickerHandler.postDelayed(() -> onStickerConfigLoaded(fullRefresh, groups), delay);
            } else {
                onStickerConfigLoaded(fullRefresh, groups);
            }
        });
    }

    private void onStickerConfigLoaded(boolean fullRefresh, List<EffectGroup> groups) {
        // A download starts only on a full refresh. A group-list reload leaves the pending request
        // in place.
        if (fullRefresh && mRequestDownloadSticker != null) {
            // 登记待下载的特效并开始下载
            FuDataHelper.getInstance().setPendingSticker(mDataForPage, mRequestDownloadSticker);
            StickerDownloadManager.startDownload(mRequestDownloadSticker, null);
            mRequestDownloadSticker = null;
        }

        mStickerPagerAdapter.setGroups(groups);
        // updateString recreates the tab mediator, so the tabs match the new group list.
        updateString(); // 刷新标题
        if (fullRefresh) {
            int pos = StickerHelper.findCategoryIndex(groups, mStickerViewType);
            // Posted so the pager has taken the new item count before switching. The jump is not
            // animated.
            mStickerViewPager.post(() -> mStickerViewPager.setCurrentItem(pos, false));
        } else {
            // A partial reload keeps the current page and only refreshes the state of the none
            // button.
            resetRecoverState();
        }
    }

    private void resetRecoverState() {
        if (mEffectNoneView != null) {
            // The button is enabled only while this page's sticker is not the none type, so a tap
            // always has something to clear.
            boolean enable = !FuDataHelper.getInstance().getSticker(mDataForPage).isEffectTypeNone();
            mEffectNoneView.setEnabled(enable);

        }
    }

    public StickerBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takeButton) {
        super(activity, overlayManager, takeButton);
        // mDataForPage is read after the base constructor has run. Page 0 always gets -1.
        if (mDataForPage == 0) {
            mPreviewRatio = -1;
        } else {
            mPreviewRatio = FuDataPreferences.getInstance().getInt("resize", 0);
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_STICKER;
    }

    @Override
    public void attachToWindow(FrameLayout rootView, boolean withAnim) {
        super.attachToWindow(rootView, withAnim);
        // Read with false first. The value is read again with true only when it is a StickerItem;
        // any other cached value skips that second call.
        Object cached = ObjectCacheUtil.get("KEY_START_FOR_EFFECT", false);
        if (cached instanceof StickerItem) {
            StickerItem sticker = (StickerItem) cached;
            ObjectCacheUtil.get("KEY_START_FOR_EFFECT", true);

            // Download state 3 counts as downloaded. Any other state defers the sticker to a
            // download.
            boolean isDownloaded = StickerDownloadManager.getDownloadState(sticker) == 3;
            if (isDownloaded) {
                // Posted so selection runs after attaching completes, without the adapter's
                // refresh flag.
                rootView.post(() -> onStickerItemSelected(sticker, false));
            } else {
                mRequestDownloadSticker = sticker;
            }
        }
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration is paired with the unregister in onActivityDestroyed.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Clears this page's sticker, then notifies every pager page with the "BORDER" payload so
        // selection borders redraw.
        FuDataHelper.getInstance().removeSticker(mDataForPage);
        resetRecoverState();
        if (mStickerPagerAdapter != null) {
            mStickerPagerAdapter.notifyItemRangeChanged(0, mStickerPagerAdapter.getItemCount(), "BORDER");
        }
    }

    /**
     * Also called directly with null after a local selection. The event argument is never read.
     */
    @Subscribe
    public void onCurrentStickerChanged(StickerHolder event) {
        resetRecoverState();
        if (mStickerPagerAdapter != null) {
            mStickerPagerAdapter.notifyItemRangeChanged(0, mStickerPagerAdapter.getItemCount(), "BORDER");
        }

        // 判断是否要提示
        StickerItem sticker = FuDataHelper.getInstance().getSticker(mDataForPage);
        // getDescription is used as a string resource id. A value of 0 clears the description.
        if (sticker.getDescription() != 0) {
            mActivity.showDescription(mActivity.getString(sticker.getDescription()));
        } else {
            mActivity.showDescription(null);
        }
    }

    @Subscribe
    public void onStickerGroupListChanged(StickerGroupListChangedEvent event) {
        // Reloads only for an actual change, and only once createRootView has built the adapter.
        if (event.isChanged() && mStickerPagerAdapter != null) {
            loadStickerConfig(false);
        }
    }

    @Subscribe
    public void onStickerItemDownloaded(StickerDownloadedEvent event) {
        if (!event.isSuccess()) {
            return;
        }

        if (mStickerPagerAdapter != null) {
            List<EffectGroup> groups = mStickerPagerAdapter.getGroups();
            // Only pager page 0 is redrawn, and only when the helper reports that the sticker was
            // added.
            if (StickerHelper.addDownloadedSticker(groups, event.getSticker())) {
                mStickerPagerAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Taps from the adapter pass refresh true. The cached start sticker goes through the private
     * overload with false.
     */
    @Override
    public void onStickerItemSelected(StickerItem sticker) {
        onStickerItemSelected(sticker, true);
    }

    public void setStickerViewType(String stickerViewType) {
        mStickerViewType = stickerViewType;
    }

    @Override
    public void updateString() {
        // Does nothing until createRootView has found the tab layout.
        if (mTabLayout != null) {
            mStickerPagerAdapter.notifyDataSetChanged();
            if (mTabLayoutMediator != null) {
                // The old mediator is detached before a new one is made, so two mediators never
                // drive the same tabs.
                mTabLayoutMediator.detach();
            }
            // autoRefresh is false, so tabs are rebuilt only when this method runs again.
            mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mStickerViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    AppCompatTextView tabView = new AppCompatTextView(mActivity);
                    tabView.setTextSize(14f);
                    // Text is white normally and uses the accent color when selected.
                    tabView.setTextColor(ColorUtil.createSelectedColorList(Color.WHITE, mActivity.getResources().getColor(R.color.colorAccent)));
                    tab.setCustomView(tabView);
                    tabView.setText(mStickerPagerAdapter.getPageTitle(position));
                    Drawable drawable = ((EffectGroup) mStickerPagerAdapter.getGroups().get(position)).getIcon(mActivity);
                    if (drawable != null) {
                        tabView.setCompoundDrawablePadding(DensityUtil.dp2px(mActivity, 2));
                        tabView.setGravity(Gravity.CENTER_VERTICAL);

                        // A group icon is drawn 16 dp square before the text, 2 dp away,
                        // vertically centered.
                        int size = DensityUtil.dp2px(mActivity, 16);
                        drawable.setBounds(0, 0, size, size);
                        tabView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                }
            });
            mTabLayoutMediator.attach();

            // Clears all tab listeners, including any the mediator just added. The replacement
            // scrolls smoothly only while a drag is in progress.
            mTabLayout.clearOnTabSelectedListeners();
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mStickerViewPager.setCurrentItem(tab.getPosition(), mSmoothScroll);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the indicator snaps to the selected tab after layout.
                    mTabLayout.setScrollPosition(mTabLayout.getSelectedTabPosition(), 0f, false);
                }
            });
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        return new int[] { DensityUtil.dp2px(mActivity, 48), DensityUtil.dp2px(mActivity, 48), DensityUtil.dp2px(mActivity, 8) + mNavigationHeight, 255 };
    }

    @Override
    protected View createRootView() {
        View stickerView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_control, null);

        // 微调容器高度
        View containerView = stickerView.findViewById(R.id.sticker_container);
        ViewGroup.LayoutParams lp1 = containerView.getLayoutParams();
        int maxHeight = ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity);
        // 60% of the screen height minus the status bar. For example, 2400 minus 100 is 2300,
        // giving 1380 px.
        lp1.height = (int) (maxHeight * 0.6f);
        containerView.setLayoutParams(lp1);

        mStickerPagerAdapter = new EffectGroupAdapter(mDataForPage, mActivity, this);
        mStickerViewPager = stickerView.findViewById(R.id.effect_view_pager);
        mStickerViewPager.setAdapter(mStickerPagerAdapter);
        mStickerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // The previous state is tracked so mSmoothScroll is decided only when a scroll leaves
            // idle.
            private int lastState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (lastState == ViewPager2.SCROLL_STATE_IDLE) {
                    // Leaving idle by dragging sets true. Leaving idle by settling, as a
                    // programmatic jump does, sets false.
                    mSmoothScroll = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mSmoothScroll = false;
                }
                lastState = state;
            }
        });
        mTabLayout = stickerView.findViewById(R.id.effect_tab_layout);
        mEffectNoneView = stickerView.findViewById(R.id.effect_none);
        mEffectNoneView.setOnClickListener(this);
        // Without a take button, its reserved space is removed.
        if (mTakeButton == null) {
            stickerView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // 记录动画开始时间 配置加载结果最早在开始后300ms应用
        mAnimationStartTime = SystemClock.elapsedRealtime();
        // The timestamp must be set before this call, because the result's delay is measured from
        // it.
        loadStickerConfig(true);
        return stickerView;
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        // Base handling runs first, then the tags specific to this panel.
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomBackgroundColor());
        } else if ("effectNoneView".equals(tag)) {
            // White when enabled, translucent white (alpha 0x4F) when disabled.
            ColorStateList picture = ColorUtil.createEnabledColorList(Color.WHITE, 0x4FFFFFFF);
            ImageViewCompat.setImageTintList((ImageView) view, picture);
        } else if ("effectTabLayout".equals(tag)) {
            int color = theme.getThemeColor();
            ColorStateList colorStateList = ColorUtil.createSelectedColorList(Color.WHITE, color);
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(colorStateList);
            tabLayout.setTabTextColors(Color.WHITE, theme.getThemeColor());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));
        } else if ("dividerView".equals(tag)) {
            // Fixed translucent white, independent of the theme.
            view.setBackgroundColor(0x1affffff);
        }
    }

    private void onStickerItemSelected(StickerItem sticker, boolean refresh) {
        // When setSticker returns false, nothing updates apart from a debug log.
        if (FuDataHelper.getInstance().setSticker(mDataForPage, sticker, refresh)) {
            // 联动更新
            onCurrentStickerChanged(null);

            // Stickers whose getScreen() is -1 post no StickerSelectedEvent.
            if (sticker.getScreen() != -1) {
                EventBus.getInstance().post(new StickerSelectedEvent(sticker.getScreen()));
            }
        } else if (LibConfig.DEBUG) {
            Log.e(TAG, "onStickerItemSelected failed:" + sticker.getBundleName());
        }
    }
}
