/*
 * Shows a horizontal list of type-3 beauty items with a seek bar for the selected item's strength,
 * and keeps the list's selection in step with the shared FuDataHelper state for the page key
 * mDataForPage. A tap goes through onBeautySelected, which updates the adapter's selection,
 * refreshes the bar through resetSeekBarState and passes the choice to FuDataHelper. A user drag
 * on the bar stores the new value under the selected item's key. When FUSaveActivity hosts the
 * panel, each choice is also passed to that activity and the panel gets extra bottom padding.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.FloatUtils;

import beauty.FuDataHelper;

import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.DensityUtil;
import com.lb.library.ObjectUtil;
import com.lfj.common.view.recycler.CenterLayoutManager;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

public class BeautyOverlay extends SeekBarBottomOverlay implements BeautyAdapter.OnBeautySelectedListener {
    private RecyclerView beautyRecycler;
    /**
     * Holds the current selection; it is created in createExpendedView and is null before that.
     */
    private BeautyAdapter beautyAdapter;

    public BeautyOverlay(BaseActivity context, BottomOverlayManager bottomController, TakenButton takenButton) {
        super(context, bottomController, takenButton);
    }

    /**
     * Derives the seek bar from the adapter's selection: hidden when nothing or the origin item is
     * selected, otherwise given a range, the preset mark and the item's current value.
     */
    private void resetSeekBarState() {
        BeautyItem beauty = beautyAdapter.getSelectedItem();
        boolean isVisible = beauty != null && !beauty.isOrigin();
        setSeekBarVisible(isVisible);
        if (isVisible) {
            // An item whose off value is 0.5 gets a centred bar from -50 to 50, so its neutral
            // point sits at 0; any other off value gives 0 to 100.
            if (FloatUtils.isEqual(beauty.getOffValue(), 0.5f)) {
                setSeekBarRange(-50, 50);
            } else {
                setSeekBarRange(0, 100);
            }
            setSeekBarPresetValue(beauty.getPresetValue());
            setSeekBarProgress(beauty.getValue());
        }
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animate) {
        // Skipped before the panel has been built, when there is no adapter yet.
        if (beautyAdapter != null) {
            BeautyItem beauty = beautyAdapter.getSelectedItem();
            if (beauty != null && 3 == beauty.getType()) {
                // If FuDataHelper's current beauty for this page no longer equals the type-3
                // selection, the list selection is cleared and redrawn so it does not show a stale
                // choice.
                if (!beauty.equals(FuDataHelper.getInstance().getBeauty(mDataForPage))) {
                    beautyAdapter.setSelectedItem(null);
                    beautyAdapter.refreshSelection();
                }
                resetSeekBarState();
            }
        }
        super.attachToWindow(parent, animate);
        // Only inside FUSaveActivity does the panel get 20dp of bottom padding.
        if (mActivity instanceof FUSaveActivity) {
            getExpendedView().setPadding(0, 0, 0, DensityUtil.dp2px(mActivity, 20));
        }
        BeautyItem item = beautyAdapter.getSelectedItem();
        // For a non-origin selection, the bar stays visible only while that item is still
        // FuDataHelper's current beauty for the page.
        if (item != null && !item.isOrigin()) {
            setSeekBarVisible(item.equals(FuDataHelper.getInstance().getBeauty(mDataForPage)));
        }
    }

    @Override
    protected View createExpendedView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_filter_control, null);
        beautyRecycler = view.findViewById(R.id.beauty_recycler);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        beautyRecycler.setLayoutManager(centerLayoutManager);
        beautyAdapter = new BeautyAdapter(inflater, mDataForPage);
        // Only type-3 items are loaded, and the stored beauty is preselected below only when it is
        // of that same type.
        beautyAdapter.loadItems(3);
        beautyAdapter.setOnBeautySelectedListener(this);
        beautyRecycler.setAdapter(beautyAdapter);
        BeautyItem beauty = FuDataHelper.getInstance().getBeauty(mDataForPage);
        if (beauty.getType() == 3) {
            beautyAdapter.setSelectedItem(beauty);
        }
        // Runs after the preselection so the bar reflects it.
        resetSeekBarState();
        // Without a take button, the spacer reserved for it is removed.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomBackgroundColor());
        } else if ("expandedBackground".equals(tag)) {
            view.setBackground(theme.getExpandedBackground(getOverlayType()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Width, height, bottom margin and alpha for TakenButtonAnimation: a 48dp square, 8dp
        // above the navigation bar, fully opaque at 255.
        int size = DensityUtil.dp2px(mActivity, 48);
        int bottom = DensityUtil.dp2px(mActivity, 8) + mNavigationHeight;
        return new int[]{size, size, bottom, 255};
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_FILTER;
    }

    @Override
    public void onBeautySelected(int type, BeautyItem item) {
        BeautyItem preItem = beautyAdapter.getSelectedItem();
        BeautyItem selectedItem = item;
        // selecting the current item again deselects it
        if (preItem != null && ObjectUtil.areEqual(preItem, item)) {
            selectedItem = null;
        }
        beautyAdapter.setSelectedItem(selectedItem);
        resetSeekBarState();
        // A non-intensity item with a selection acts only when it is type four, applying a filter
        // level; a deselection always falls through to the else branch.
        if (!item.isIntensityType() && selectedItem != null) {
            if (item.isTypeFour()) {
                FuDataHelper.getInstance().applyFilterLevel(mDataForPage, item);
                if (mActivity instanceof FUSaveActivity) {
                    ((FUSaveActivity) mActivity).selectFilter(item.getFuKey());
                }
            }
        } else {
            // An intensity item stores its key as the page's beauty; a cleared selection stores
            // "origin" instead.
            String value = selectedItem == null ? "origin" : selectedItem.getFuKey();
            FuDataHelper.getInstance().selectBeauty(mDataForPage, value);
            if (mActivity instanceof FUSaveActivity) {
                ((FUSaveActivity) mActivity).selectFilter(value);
            }
        }
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only changes from the user are written to FuDataHelper; progress changes not made by the
        // user are ignored.
        if (fromUser) {
            BeautyItem item = beautyAdapter.getSelectedItem();
            if (item != null) {
                FuDataHelper.getInstance().setBeautyValue(mDataForPage, item.getFuKey(), seekBar.getProgressF());
            }
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // The adapter also receives the new theme so its items restyle.
        beautyAdapter.setTagHelper(mTheme);
    }

    @Override
    public void updateString() {
        // Items are reloaded only once the root view exists, so their text is rebuilt with the
        // current strings.
        if (mRootView != null) {
            beautyAdapter.loadItems(3);
        }
    }
}
