/*
 * Shows a horizontal strip of glitch filters for the template editor, tracks the chosen one in
 * currentFilter, and applies it to the TemplateViewGroup. show() seeds currentFilter from the
 * current photo, from the view group, or from the first list entry, then redraws the selection
 * marks. Tapping an item applies its filter at once. The seek bar belongs to the activity layout,
 * not to this menu's view, and is only visible while an AdjustableGlitchFilter is selected.
 * Dragging the seek bar changes the filter's progress live, and the filter is pushed to the view
 * group again when the touch ends.
 */
package com.prisario.photoeditor.ui.template;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;

import java.util.List;

public class TemplateGlitchMenu extends BaseMenu implements View.OnClickListener {

    private View view;
    private TemplateActivity mActivity;
    private TemplateViewGroup templateViewGroup;
    /**
     * Loaded once in the constructor. Index 0 is always drawn as the "none" item and is the
     * fallback in show(), so the list must not be empty when show() runs.
     */
    private List<GlitchFilter> gpuGlitchFilters;

    /**
     * Looked up on the activity rather than on this menu's view, so its visibility has to be reset
     * explicitly in hide() and show().
     */
    private View layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    /**
     * The shared selection read by the seek bar listener, show() and every holder. Holders compare
     * it with equals against list entries to decide which item gets the frame.
     */
    private GlitchFilter currentFilter;

    private RecyclerView rvGlitch;
    private GlitchAdapter2 glitchAdapter;

    public TemplateGlitchMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        this.mActivity = activity;
        this.templateViewGroup = templateViewGroup;
        view = activity.getLayoutInflater()
                .inflate(AppResources.LayoutRes.layout_template_glitch_menu, null);

        view.findViewById(AppResources.IdRes.btn_close).setOnClickListener(this);
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);

        layoutSeekBar = mActivity.findViewById(AppResources.IdRes.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(AppResources.IdRes.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(AppResources.IdRes.seek_bar_filter);
        // Ignores progress for non-adjustable filters. The value is written into the filter object
        // on every change, but templateViewGroup only receives the filter in onStopTrackingTouch.
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean isFromUser) {
                if(currentFilter instanceof AdjustableGlitchFilter){
                    AdjustableGlitchFilter filter = (AdjustableGlitchFilter) currentFilter;
                    filter.setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(FilterSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(FilterSeekBar seekBar) {
                // Re-applies the same filter object once the drag ends, so the view group picks up
                // the progress that was changed during the drag.
                templateViewGroup.setGlitchFilter(currentFilter);
            }
        });

        int space = DensityUtil.dp2px(mActivity, 2f);
        rvGlitch = view.findViewById(AppResources.IdRes.rv_glitch);
        // A 2dp gap is passed for the spacing and both edge arguments.
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter2();
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public int getMenuHeight() {
        // Fixed height: 152dp, for example 456px at a density of 3.
        return DensityUtil.dp2px(mActivity, 152f);
    }

    @Override
    public View getMenuView() {
        return view;
    }

    @Override
    public void hide() {
        // isHideActionBar returns true, so the action bar is restored here. The seek bar is hidden
        // because it lives outside the menu view and would otherwise stay on screen.
        mActivity.showActionBar();
        showSeekBarLayout(false);
    }

    @Override
    public boolean isHideActionBar() {
        return true;
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only btn_close registers this listener, so any click that arrives here closes the menu.
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // Priority: the current photo's filter when a photo is selected, otherwise the view
        // group's filter, otherwise entry 0. For example, with no photo and no group filter, entry
        // 0 is selected.
        TemplatePhoto currentPhoto = templateViewGroup.getCurrentPhoto();
        if(currentPhoto == null){
            if(templateViewGroup.getGlitchFilter() != null){
                currentFilter = templateViewGroup.getGlitchFilter();
            }else{
                currentFilter = gpuGlitchFilters.get(0);
            }
        }else{
            if(currentPhoto.getGlitchFilter() != null){
                currentFilter = currentPhoto.getGlitchFilter();
            }else{
                currentFilter = gpuGlitchFilters.get(0);
            }
        }
        // Must run after currentFilter is set, because each holder's onRefresh compares against
        // it.
        glitchAdapter.refreshSelection();

        // Syncs the label and bar to the filter's own progress. Non-adjustable filters leave the
        // layout hidden through showSeekBarLayout.
        if(currentFilter instanceof AdjustableGlitchFilter){
            AdjustableGlitchFilter filter = (AdjustableGlitchFilter) currentFilter;
            tvProgress.setText(String.valueOf(filter.getProgress()));
            seekBarFilter.setProgress(filter.getProgress());
        }

        showSeekBarLayout(true);
    }

    public void showSeekBarLayout(boolean visible){
        // Uses INVISIBLE rather than GONE, so the layout keeps its space. show(true) with a
        // non-adjustable filter still hides it.
        layoutSeekBar.setVisibility(visible && (currentFilter instanceof AdjustableGlitchFilter)? View.VISIBLE : View.INVISIBLE);
    }

    class GlitchAdapter2 extends RecyclerView.Adapter<GlitchHolder> {

        private void refreshSelection() {
            // The non-empty "check" payload routes binding to onRefresh, which redraws only the
            // selection frame and leaves thumbnails and names alone.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
            bindHolderPayloads(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return gpuGlitchFilters == null ? 0 : gpuGlitchFilters.size();
        }

        public GlitchHolder createHolder(ViewGroup parent, int viewType) {
            return new GlitchHolder(LayoutInflater.from(mActivity)
                    .inflate(AppResources.LayoutRes.item_glitch, parent, false));
        }

        public void bindHolder(GlitchHolder holder, int position) {
            holder.onBind(position);
        }

        public void bindHolderPayloads(GlitchHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                // With no payload, the base implementation falls through to the two-argument
                // onBindViewHolder, which does a full bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(AppResources.IdRes.iv_glitch_thumb);
            tvGlitchName = itemView.findViewById(AppResources.IdRes.tv_glitch_name);
            ivSelectFrame = itemView.findViewById(AppResources.IdRes.iv_select_frame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Position 0 uses a fixed "none" thumbnail and name instead of the list entry's own
            // resources.
            if(position == 0){
                ivGlitchThumb.setImageResource(AppResources.DrawableRes.glitch_none_thumb);
                tvGlitchName.setText(AppResources.StringRes.glitch_none);
            }else{
                GlitchFilter filter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(filter.getThumbRes());
                tvGlitchName.setText(filter.getName());
            }
            // Every full bind ends by drawing the selection state too.
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the selected item does nothing, so its current progress is not overwritten
            // by getLastProgress.
            if (currentFilter.equals(gpuGlitchFilters.get(position))) return;

            currentFilter =  gpuGlitchFilters.get(position);
            glitchAdapter.refreshSelection();

            // Non-zero entries restore their last progress into the filter, the seek bar and the
            // label before the filter is applied.
            if(position != 0){
                AdjustableGlitchFilter filter = (AdjustableGlitchFilter) currentFilter;
                filter.setProgress(filter.getLastProgress());
                seekBarFilter.setProgress(filter.getLastProgress());
                tvProgress.setText(String.valueOf(filter.getLastProgress()));
            }
            // A tap applies the filter immediately, whereas a seek bar change waits for the touch
            // to end.
            templateViewGroup.setGlitchFilter(currentFilter);
            showSeekBarLayout(true);
        }

        public void onRefresh(int position) {
            // Entry 0 gets a transparent background with the "none" frame. Any other selected
            // entry gets the colored background with the adjust frame.
            if(currentFilter.equals(gpuGlitchFilters.get(position))){
                ivSelectFrame.setVisibility(View.VISIBLE);
                if(position == 0){
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(AppResources.DrawableRes.select_frame_none);
                }else{
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(mActivity, AppResources.ColorRes.select_frame_background));
                    ivSelectFrame.setImageResource(AppResources.DrawableRes.select_frame_adjust);
                }
            }else{
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

}
