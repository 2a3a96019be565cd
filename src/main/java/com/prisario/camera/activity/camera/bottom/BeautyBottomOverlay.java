/*
 * Shows the beauty panel, with three tabs whose items come from BeautyAdapter and whose values
 * live in the FuDataHelper singleton under mDataForPage. Switching tabs saves the old tab's
 * selection and scroll position in mBeautyViewState and restores those of the new tab. Tapping an
 * item selects or deselects it, and the seek bar then appears or hides; user seek-bar changes
 * write the item's value to FuDataHelper. The recover button resets the current tab after
 * confirmation, and resetRestoreState enables it only when there is something to reset.
 * attachToWindow reconciles the stored makeup selection with FuDataHelper's current beauty before
 * showing.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.FuDataHelper;

import com.lb.library.FloatUtils;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.ObjectUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

import app.common.DialogStyles;

public class BeautyBottomOverlay extends SeekBarBottomOverlay
        implements SingleSelectGroup.OnSingleSelectListener,
        BeautyAdapter.OnBeautySelectedListener,
        View.OnClickListener {
    /**
     * Tab index of light makeup; getBeautyTypeAtIndex maps it to beauty type 2.
     */
    private static final int PAGE_MAKEUP = 2;
    /**
     * 当前界面 类型：美肤、美型和轻美妆
     */
    private int mCurrentPage = 0;
    private RecyclerView mRecyclerView;
    private BeautyAdapter mBeautyAdapter;
    private SingleSelectGroup mSingleSelectGroup;
    private OperationItemView mRecoverView;

    /**
     * Holds one selected item and one scroll state per tab index, so each tab reopens as it was
     * left.
     */
    private final BeautyViewState mBeautyViewState = new BeautyViewState();

    public BeautyBottomOverlay(BaseActivity activity,
                               BottomOverlayManager cameraController,
                               TakenButton takenButton) {
        super(activity, cameraController, takenButton);
    }

    @Override
    public void attachToWindow(FrameLayout parentView, boolean animated) {
        // A stored makeup item exists only after the adapter was created, so the adapter calls in
        // this branch run on a built view.
        BeautyItem temp = mBeautyViewState.getItem(PAGE_MAKEUP);
        // If FuDataHelper's current beauty for this page no longer equals the stored makeup item,
        // that item is dropped. When the makeup tab is showing, its selection, seek bar and
        // recover button are reset as well.
        if (temp != null && !temp.equals(FuDataHelper.getInstance().getBeauty(mDataForPage))) {
            if (mCurrentPage == PAGE_MAKEUP) {
                mBeautyAdapter.setSelectedItem(null);
                resetSeekBarState();
                resetRestoreState();
            }
            mBeautyViewState.setItem(PAGE_MAKEUP, null);
            mBeautyAdapter.refreshSelection();
        }
        super.attachToWindow(parentView, animated);
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        if (selectedItem != null) {
            // On the makeup tab the seek bar shows only if the selection still matches the current
            // beauty; otherwise the selection is cleared. Other tabs always show it for a
            // selection.
            if (mCurrentPage == PAGE_MAKEUP) {
                boolean beautyExpansion = selectedItem.equals(FuDataHelper.getInstance()
                        .getBeauty(mDataForPage));
                setSeekBarVisible(beautyExpansion);
                if (!beautyExpansion) {
                    mBeautyAdapter.setSelectedItem(null);
                    mBeautyAdapter.refreshSelection();
                }
            } else {
                setSeekBarVisible(true);
            }
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_BEAUTY;
    }

    @Override
    protected View createExpendedView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_beauty_control, null);
        mRecoverView = view.findViewById(R.id.beauty_recover);
        mRecoverView.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.beauty_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        if (LibConfig.DEBUG) {
            Log.e("BeautyBottomOverlay", "createRootView :" + mDataForPage);
        }
        // The adapter is created with the page index so its items read this page's values, then
        // filled with the beauty type of the current tab.
        mBeautyAdapter = new BeautyAdapter(inflater, mDataForPage);
        mBeautyAdapter.loadItems(getBeautyTypeAtIndex(mCurrentPage));
        mBeautyAdapter.setOnBeautySelectedListener(this);
        mRecyclerView.setAdapter(mBeautyAdapter);
        mSingleSelectGroup = view.findViewById(R.id.beauty_select_group);
        mSingleSelectGroup.setSelectIndex(mCurrentPage);
        mSingleSelectGroup.setOnSingleSelectListener(this);
        // Without a take button, the space reserved for it is removed.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Called after the items are loaded, because an empty adapter always disables the recover
        // button.
        resetRestoreState();
        return view;
    }

    @Override
    public void explainTag(ThemeInfo themeInfo, Object tag, View view) {
        super.explainTag(themeInfo, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(themeInfo.getBackgroundColor());
        } else if ("recoverView".equals(tag)) {
            // The recover view is tinted with ColorUtil.blend of the full text color and the same
            // color at alpha 102 (dark theme) or 128 (light), out of 255.
            boolean isDark = themeInfo.isDark();
            int color = themeInfo.getTextColor(isDark);
            int alpha = isDark ? 102 : 128;
            int disableColor = ColorUtils.setAlphaComponent(color, alpha);
            OperationItemView operationItemView = (OperationItemView) view;
            ImageViewCompat.setImageTintList(operationItemView.getImageView(),
                    ColorUtil.blend(color, disableColor));
            operationItemView.getTextView()
                    .setTextColor(ColorUtil.blend(color, disableColor));
        } else if ("selectItem".equals(tag)) {
            TextView textView = (TextView) view;
            boolean dark = themeInfo.isDark();
            int normalColor = themeInfo.getTextColor(dark);
            textView.setTextColor(ColorUtil.mixColor(normalColor, themeInfo.getSelectedColor()));
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(themeInfo.getDividerColor(themeInfo.isDark()));
        } else if ("beautyDivider".equals(tag)) {
            // The divider color is looked up with the inverse of the theme's dark flag.
            view.setBackgroundColor(themeInfo.getBeautyDividerColor(!themeInfo.isDark()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // A smaller button than the base overlay uses: 48dp for entries 0 and 1, and 8dp above the
        // navigation bar.
        int[] location = new int[4];
        location[0] = location[1] = DensityUtil.dpToPx(mActivity, 48);
        location[2] = mNavigationHeight + DensityUtil.dpToPx(mActivity, 8);
        location[3] = 255;
        return location;
    }

    @Override
    public boolean onInterceptSelected(ViewGroup parent, View view, int position) {
        return false;
    }

    @Override
    public void onSingleSelected(ViewGroup parent, View view, int position) {
        // The outgoing tab's selection and scroll are saved before loadItems swaps in the new
        // tab's items.
        mBeautyViewState.setItem(mCurrentPage, mBeautyAdapter.getSelectedItem());
        mBeautyViewState.saveState(mRecyclerView, mCurrentPage);
        mBeautyAdapter.loadItems(getBeautyTypeAtIndex(position));
        BeautyItem viewStateItem = mBeautyViewState.getItem(position);
        // When the makeup tab has no saved selection, it falls back to FuDataHelper's current
        // beauty, but only if that is type 2 with a non-empty key.
        if (viewStateItem == null && position == PAGE_MAKEUP) {
            BeautyItem cacheItem = FuDataHelper.getInstance().getBeauty(mDataForPage);
            if (cacheItem.getType() == 2 && !TextUtils.isEmpty(cacheItem.getFuKey())) {
                viewStateItem = cacheItem;
            }
        }
        mBeautyAdapter.setSelectedItem(viewStateItem);
        mBeautyViewState.restoreState(mRecyclerView, position);
        // mCurrentPage is updated before the resets so they work on the new tab.
        mCurrentPage = position;
        resetSeekBarState();
        resetRestoreState();
    }

    private int getBeautyTypeAtIndex(int index) {
        // Indices 0, 1 and 2 map to the same beauty type; any other index falls through the
        // default to 0.
        switch (index) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case PAGE_MAKEUP:
                return 2;
        }
    }

    @Override
    public void onBeautySelected(int type, BeautyItem item) {
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        BeautyItem newSelectedItem = item;
        // Tapping the already selected item deselects it, so newSelectedItem becomes null.
        if (selectedItem != null && ObjectUtil.equal(selectedItem, item)) {
            //再次选中，取消选中状态
            newSelectedItem = null;
        }
        mBeautyViewState.setItem(mCurrentPage, newSelectedItem);
        mBeautyAdapter.setSelectedItem(newSelectedItem);
        resetSeekBarState();
        // The tapped item's intensity flag decides whether FuDataHelper is told of the change. A
        // deselect sends the key "origin" and a select sends the item's key.
        if (item.isIntensityType()) {
            FuDataHelper.getInstance().selectBeauty(mDataForPage,
                    newSelectedItem == null ? "origin" : newSelectedItem.getFuKey());
        }
        resetRestoreState();
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // The adapter is given the theme after the root view is themed, so list items match it.
        mBeautyAdapter.setTagHelper(this.mTheme);
    }

    protected void resetSeekBarState() {
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        boolean seekBarVisible = selectedItem != null;
        setSeekBarVisible(seekBarVisible);
        if (!seekBarVisible) {
            return;
        }
        // An off value of 0.5 gives a centred range of -50..50; any other off value gives 0..100.
        if (FloatUtils.isEqual(selectedItem.getOffValue(), 0.5f)) {
            setSeekBarRange(-50, 50);
        } else {
            setSeekBarRange(0, 100);
        }
        setSeekBarPresetValue(selectedItem.getPresetValue());
        // This is a programmatic update, so onProgressChanged ignores it and no value is written
        // back.
        setSeekBarProgress(selectedItem.getValue());
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so setting the bar from stored values never writes to
        // FuDataHelper.
        if (!fromUser) {
            return;
        }
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        if (selectedItem == null) {
            return;
        }
        // Stores the bar's float progress under the selected item's key, then refreshes the list
        // display and the recover state.
        FuDataHelper.getInstance().setBeautyValue(mDataForPage, selectedItem.getFuKey(), seekBar.getProgressF());
        mBeautyAdapter.refreshSelection();
        resetRestoreState();
    }

    /**
     * Disabled when the adapter is missing or empty. Otherwise enabled when the makeup tab has a
     * selection, or when any item in the tab returns true from isChangedFromPreset().
     */
    private void resetRestoreState() {
        boolean show = false;
        if (mBeautyAdapter != null && mBeautyAdapter.getItemCount() > 0) {
            //轻美妆有选中项 其它有微调项
            show = mCurrentPage == PAGE_MAKEUP && mBeautyAdapter.getSelectedItem() != null;
            if (!show) {
                for (BeautyItem item : mBeautyAdapter.getItems()) {
                    if (item.isChangedFromPreset()) {
                        show = true;
                        break;
                    }
                }
            }
        }
        ViewUtil.setEnabled(mRecoverView, show);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.beauty_recover) {
            CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(mActivity);
            builder.message = mActivity.getString(R.string.recover_tip);
            builder.title = mActivity.getString(R.string.recover);
            builder.positiveText = mActivity.getString(R.string.confirm);
            builder.negativeText = mActivity.getString(R.string.cancel);
            builder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After confirmation every dialog is closed and the current tab's type is
                    // reset through setSlotMode. On the makeup tab (type 2) the selection is
                    // cleared; on other tabs the list is refreshed to show the reset values.
                    CommenBaseDialog.dismissAll();
                    int beautyType = getBeautyTypeAtIndex(mCurrentPage);
                    FuDataHelper.getInstance().setSlotMode(mDataForPage, beautyType);
                    if (beautyType == 2) {
                        mBeautyAdapter.setSelectedItem(null);
                    } else {
                        mBeautyAdapter.refreshSelection();
                    }
                    resetSeekBarState();
                    resetRestoreState();
                }
            };
            CommenMaterialDialog.showCommenDialog(mActivity, builder);
        }
    }

    @Override
    public void updateString() {
        // Runs only once the view exists. It re-sets text from resources on the recover button,
        // the items and the three tab labels; for tabs 0 to 2, mCurrentPage equals its beauty
        // type.
        if (this.mRootView != null) {
            mRecoverView.getTextView().setText(R.string.recover);
            mBeautyAdapter.loadItems(mCurrentPage);
            ((TextView) this.mRootView.findViewById(R.id.skin_tab)).setText(R.string.beauty_radio_skin);
            ((TextView) this.mRootView.findViewById(R.id.reshape_tab)).setText(R.string.beauty_radio_face_shape);
            ((TextView) this.mRootView.findViewById(R.id.light_makeup_tab)).setText(R.string.beauty_radio_face_makeup);
        }
    }
}
