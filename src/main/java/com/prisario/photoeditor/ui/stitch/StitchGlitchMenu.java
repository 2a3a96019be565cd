/*
 * Lets the user pick a glitch effect for a StitchView from a horizontal strip and, for adjustable
 * effects, set its strength on a seek bar. currentFilter is the state shared by show, the seek bar
 * listener and the strip's holders. show loads it from the current photo or the view, and a strip
 * tap replaces it and applies it at once. A seek bar drag changes its progress and applies it when
 * the finger lifts. Entry 0 of the filter list is drawn as the "none" choice.
 */
package com.prisario.photoeditor.ui.stitch;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;

import java.util.List;

public class StitchGlitchMenu extends BaseMenu implements View.OnClickListener {


    private View view;
    private StitchActivity mActivity;
    private RecyclerView rvGlitch;
    private GlitchAdapter2 glitchAdapter;
    private List<GlitchFilter> gpuGlitchFilters;
    /**
     * Null until show runs, so show must come before any holder binds or is tapped, since
     * onRefresh and onClick call equals on it.
     */
    private GlitchFilter currentFilter;
    private View layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    private StitchView stitchView;

    public StitchGlitchMenu(StitchActivity stitchActivity, StitchView stitchView) {
        this.mActivity = stitchActivity;
        this.stitchView = stitchView;
        this.view = stitchActivity.getLayoutInflater().inflate(AppResources.LAYOUT_RES.layout_stitch_glitch_menu, null);
        view.findViewById(AppResources.ID_RES.btn_close).setOnClickListener(this);
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);
        // Looked up in the activity rather than in this menu's view, so it must already be in the
        // activity's layout when the menu is built.
        layoutSeekBar = mActivity.findViewById(AppResources.ID_RES.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(AppResources.ID_RES.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(AppResources.ID_RES.seek_bar_filter);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser) {
                // Non-adjustable filters ignore the bar. For adjustable ones the filter's progress
                // and the label change on every step, while the StitchView gets the filter only
                // when tracking stops.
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
                // Applying on release rather than on each step updates the view once per drag.
                stitchView.setGlitchFilter(currentFilter);
            }
        });

        // 2 dp converted to pixels for this device's density, passed as the spacing values of the
        // item decoration.
        int space = DensityUtil.dpToPx(mActivity, 2);
        rvGlitch = (RecyclerView) view
                .findViewById(AppResources.ID_RES.rv_glitch);
        rvGlitch
                .addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        rvGlitch.setLayoutManager(
                new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter2();
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public int getMenuHeight() {
        // Fixed at 152 dp, converted to pixels for the device's density.
        return DensityUtil.dpToPx(mActivity, 152);
    }

    @Override
    public View getMenuView() {
        return view;
    }

    @Override
    public void hide() {
        // Brings back the action bar that isHideActionBar hid, and hides the seek bar whatever
        // filter is selected.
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
    public void onClick(View v) {
        // The close button is the only view this listener is set on, so any click here closes the
        // menu.
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // Precedence: with a current photo, that photo's filter is used; with no photo, the view's
        // own filter. In both cases entry 0 is used when no filter is set, so a photo with no
        // filter falls to entry 0 even if the view holds one.
        StitchPhoto currentPhoto = stitchView.getCurrentPhoto();
        if (currentPhoto == null) {
            if (stitchView.getGlitchFilter() != null) {
                currentFilter = stitchView.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        } else {
            if (currentPhoto.getGlitchFilter() != null) {
                currentFilter = currentPhoto.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        }
        // Redraws only the selection frames through the "check" payload.
        glitchAdapter.notifyCheckChanged();
        // The bar and label are synced only for adjustable filters. For others the bar keeps its
        // old value but is hidden by showSeekBarLayout.
        if (currentFilter instanceof AdjustableGlitchFilter) {
            tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getProgress()));
            seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getProgress());
        }
        showSeekBarLayout(true);
    }

    public void showSeekBarLayout(boolean isShow) {
        layoutSeekBar
                .setVisibility(isShow && currentFilter instanceof AdjustableGlitchFilter ? View.VISIBLE
                        : View.INVISIBLE);
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGlitchThumb, ivSelectFrame;
        private TextView tvGlitchName;

        public GlitchHolder(View view) {
            super(view);
            this.ivGlitchThumb = view.findViewById(AppResources.ID_RES.iv_glitch_thumb);
            this.ivSelectFrame = view.findViewById(AppResources.ID_RES.iv_select_frame);
            this.tvGlitchName = view.findViewById(AppResources.ID_RES.tv_glitch_name);
            view.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Entry 0 shows the fixed "none" thumbnail and name instead of that filter's own.
            if (position == 0) {
                ivGlitchThumb.setImageResource(AppResources.DRAWABLE_RES.glitch_none_thumb);
                tvGlitchName.setText(AppResources.STRING_RES.glitch_none);
            } else {
                GlitchFilter filter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(filter.getThumbRes());
                tvGlitchName.setText(filter.getName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the entry that is already selected does nothing, so its current progress is
            // kept.
            if (currentFilter.equals(gpuGlitchFilters.get(position))) {
                return;
            }
            currentFilter = gpuGlitchFilters.get(position);
            glitchAdapter.notifyCheckChanged();
            // Any entry other than 0 is cast to AdjustableGlitchFilter and set back to its last
            // saved progress, with the bar and label set to match.
            if (position != 0) {
                ((AdjustableGlitchFilter) currentFilter)
                        .setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                seekBarFilter.setProgress(
                        ((AdjustableGlitchFilter) currentFilter).getLastProgress());
                tvProgress.setText(String.valueOf(
                        ((AdjustableGlitchFilter) currentFilter).getLastProgress()));
            }
            // Unlike a seek bar drag, a strip tap applies the filter to the view at once. The seek
            // bar is then shown only if the new filter is adjustable.
            stitchView.setGlitchFilter(currentFilter);
            showSeekBarLayout(true);
        }

        public void onRefresh(int position) {
            // The frame is shown only on the entry equal to currentFilter. Entry 0 gets the "none"
            // frame on a transparent background, and the others get the glitch frame on the select
            // color.
            if (currentFilter.equals(gpuGlitchFilters.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(AppResources.DRAWABLE_RES.select_frame_none);
                } else {
                    ivSelectFrame.setBackgroundColor(
                            ContextCompat.getColor(mActivity, AppResources.COLOR_RES.select_frame_background));
                    ivSelectFrame.setImageResource(AppResources.DRAWABLE_RES.select_frame_glitch);
                }
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    class GlitchAdapter2 extends RecyclerView.Adapter {

        private void notifyCheckChanged() {
            // The "check" payload is sent through bindGlitchHolderWithPayloads to onRefresh, so
            // thumbnails and names are not reloaded.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public GlitchHolder createGlitchHolder(ViewGroup parent, int viewType) {
            return new GlitchHolder(
                    LayoutInflater.from(mActivity).inflate(AppResources.LAYOUT_RES.item_glitch, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty strip.
            return gpuGlitchFilters == null ? 0 : gpuGlitchFilters.size();
        }

        public void bindGlitchHolder(@NonNull GlitchHolder holder, int position) {
            holder.onBind(position);
        }

        public void bindGlitchHolderWithPayloads(@NonNull GlitchHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the base RecyclerView.Adapter method forwards to the two-argument
            // onBindViewHolder, which does a full onBind. Any payload only refreshes the selection
            // frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because onCreateViewHolder makes only GlitchHolder instances.
            bindGlitchHolder((GlitchHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindGlitchHolderWithPayloads((GlitchHolder) holder, position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGlitchHolder(parent, viewType);
        }
    }

}
