/*
 * Runs the glitch panel for an overlay sticker. It reuses a panel already in the activity layout,
 * lists filters through the shared GlitchAdapter, and applies the chosen filter to the
 * StickerView's current bitmap sticker. show(true) reads that sticker's filter, defaults to entry
 * 0, and syncs the list and slider. The slider updates the filter as it moves and applies it to
 * the sticker again when the drag ends. currentFilter is set to entry 0 in the constructor, so the
 * adapter has a selection to read before the first show.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.beauty.sticker.ar.camera.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.view.sticker.DrawableSticker;
import com.prisario.camera.view.sticker.StickerView;
import com.lb.library.DensityUtil;

import java.util.List;

public class CollageOverlayGlitchMenu implements View.OnClickListener {

    private StickerView stickerView;

    private ViewGroup layoutGlitchMenu;
    private CollageActivity mActivity;

    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private View layoutSeekBar;
    private List<GlitchFilter> gpuGlitchFilters;
    private GlitchFilter currentFilter;
    private RecyclerView rvGlitch;
    private GlitchAdapter glitchAdapter;

    public CollageOverlayGlitchMenu(CollageActivity activity, StickerView stickerView) {
        this.mActivity = activity;
        this.stickerView = stickerView;
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(activity);
        currentFilter = gpuGlitchFilters.get(0);
        // The panel and the list are both found in the activity layout, so this class only toggles
        // their visibility and never inflates views.
        layoutGlitchMenu = activity.findViewById(R.id.layout_filter);
        // Consume touches so they don't reach the views below the menu
        layoutGlitchMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutGlitchMenu.findViewById(R.id.iv_confirm).setOnClickListener(this);

        // The slider container is looked up by its own id in the activity, and showSeekBarLayout
        // hides it with INVISIBLE.
        layoutSeekBar = activity.findViewById(R.id.layout_menu_seekbar);
        tvProgress = layoutSeekBar.findViewById(R.id.progress);
        seekBarFilter = layoutSeekBar.findViewById(R.id.seekbar_progress);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser) {
                if (currentFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(FilterSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(FilterSeekBar seekBar) {
                // When a drag ends, the filter is applied again to whichever sticker is current at
                // that moment, once per drag.
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), currentFilter);
            }
        });

        int space = DensityUtil.dp2px(activity, 2.0f);
        rvGlitch = activity.findViewById(R.id.rv_glitch);
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        rvGlitch.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The listener gives currentFilter to the adapter and receives the chosen position and
        // filter when a row is picked.
        glitchAdapter = new GlitchAdapter(activity, gpuGlitchFilters, new GlitchAdapter.GlitchSelectionListener() {
            @Override
            public GlitchFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public void onFilterSelected(int position, GlitchFilter filter) {
                currentFilter = filter;
                // Positions other than 0 must hold an AdjustableGlitchFilter. Its last stored
                // strength is restored to the filter, the slider and the label before it is
                // applied to the sticker.
                if (position != 0) {
                    ((AdjustableGlitchFilter) currentFilter).setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                    seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                    tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getLastProgress()));
                }
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), currentFilter);
                showSeekBarLayout(true);
            }
        });
        rvGlitch.setAdapter(glitchAdapter);
    }

    public boolean isShow() {
        // isShown() is also false when an ancestor is hidden or the panel is detached. The null
        // check covers a layout that lacks the id.
        return layoutGlitchMenu != null && layoutGlitchMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        // Confirm goes through the activity's back handling instead of hiding the panel here, and
        // the filter has already been applied by then.
        mActivity.onBackPressed();
    }

    public void show(boolean isShow) {
        if (isShow) {
            layoutGlitchMenu.setVisibility(View.VISIBLE);
            // This needs a current bitmap sticker. Its filter, or entry 0 when it has none,
            // becomes currentFilter.
            DrawableSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
            this.currentFilter = currentBitmapSticker.getGlitchFilter() == null ? gpuGlitchFilters.get(0) : currentBitmapSticker.getGlitchFilter();
            glitchAdapter.refreshSelection();
            // The slider and label are synced only for adjustable filters, and the slider is
            // hidden for any other kind.
            if (currentFilter instanceof AdjustableGlitchFilter) {
                tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getProgress()));
                seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getProgress());
            }
        } else {
            // The panel is hidden with GONE, unlike the slider, which showSeekBarLayout hides with
            // INVISIBLE.
            layoutGlitchMenu.setVisibility(View.GONE);
        }
        // Passing isShow hides the slider whenever the panel is hidden. When the panel opens, the
        // slider shows only for an adjustable filter.
        showSeekBarLayout(isShow);
    }

    public void showSeekBarLayout(boolean visible) {
        if (visible && currentFilter instanceof AdjustableGlitchFilter) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
