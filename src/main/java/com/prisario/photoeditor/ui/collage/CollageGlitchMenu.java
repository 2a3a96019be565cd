/*
 * Runs the collage's glitch-effect menu, made of a horizontal list of glitch filters and an
 * intensity slider. show() picks the starting filter from the selected photo, or from the
 * collage-wide filter when no photo is selected, and otherwise falls back to the list's first
 * entry. Tapping a row swaps currentFilter and hands it to the CollageView at once. Moving the
 * slider writes progress into the current filter as it moves, but the filter is given to the
 * CollageView again only when the finger lifts. currentFilter is shared by the slider listener,
 * the rows and show(), and it stays null until show() runs, so show() has to come before rows are
 * bound because the row code calls currentFilter.equals.
 */
package com.prisario.photoeditor.ui.collage;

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

import photo.beauty.sticker.ar.camera.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.DensityUtil;

import java.util.List;

public class CollageGlitchMenu extends BaseMenu implements View.OnClickListener {
    private View view;
    private CollageView collageView;
    private CollageActivity mActivity;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    /**
     * The slider container is looked up in the activity, not in this menu's inflated view, and it
     * is hidden with INVISIBLE so it keeps its space.
     */
    private View layoutSeekBar;
    /**
     * These are the filters listed by GlitchFilterUtils. Row 0 is shown as "none", and rows at
     * other positions are cast to AdjustableGlitchFilter when selected.
     */
    private List<GlitchFilter> gpuGlitchFilters;
    /**
     * This is the filter currently chosen in this menu, and it is null until show() first runs.
     */
    private GlitchFilter currentFilter;
    private RecyclerView rvGlitch;
    private GlitchMenuAdapter glitchAdapter;

    public CollageGlitchMenu(CollageActivity activity, CollageView collageView) {
        this.mActivity = activity;
        this.collageView = collageView;
        // The view is inflated with no parent, so layout params on the layout's root tag are not
        // applied here.
        view = activity.getLayoutInflater().inflate(R.layout.collage_glitch_layout, null);
        view.findViewById(R.id.layout_confirm).setOnClickListener(this);
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);
        layoutSeekBar = mActivity.findViewById(R.id.layout_seekbar);
        tvProgress = layoutSeekBar.findViewById(R.id.progress);
        seekBarFilter = layoutSeekBar.findViewById(R.id.seekbar_progress);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser) {
                // The slider only changes adjustable filters; for any other filter both the stored
                // value and the label stay as they were.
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
                // The filter is handed to the CollageView again only on release, once per drag,
                // rather than on every progress tick.
                collageView.setGlitchFilter(currentFilter);
            }
        });

        // This is a 2 dp gap between thumbnails, converted to pixels for the decoration.
        int space = DensityUtil.dp2px(activity, 2.0f);
        rvGlitch = view.findViewById(R.id.rv_glitch);
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        rvGlitch.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchMenuAdapter();
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public int getMenuHeight() {
        return DensityUtil.dp2px(mActivity, 152.0f);
    }

    @Override
    public View getMenuView() {
        return view;
    }

    @Override
    public void hide() {
        // This turns photo swapping back on after show() turned it off, and hides the slider
        // whatever the current filter is.
        collageView.setSwapEnabled(true);
        collageView.invalidate();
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
        // Confirm only closes the menu through the activity. The chosen filter was already applied
        // on selection, so nothing is reverted or applied again here.
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // Photo swapping stays off for as long as the menu is open, and hide() turns it back on.
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        // For example, if a photo is selected and has no glitch, currentFilter becomes
        // gpuGlitchFilters.get(0) even when a collage-wide filter is set. The collage-wide filter
        // is checked only when no photo is selected.
        CollagePhoto collagePhoto = collageView.getCurrentPhoto();
        if (collagePhoto == null) {
            if (collageView.getGlitchFilter() != null) {
                this.currentFilter = collageView.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        } else {
            if (collagePhoto.getGlitchFilter() != null) {
                this.currentFilter = collagePhoto.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        }
        // The selection frames are redrawn through the "check" payload, so the row that equals the
        // new currentFilter is the one marked.
        glitchAdapter.refreshSelection();
        // The slider and label are synced only for adjustable filters. Otherwise they keep old
        // values, and showSeekBarLayout hides them in that case.
        if (currentFilter instanceof AdjustableGlitchFilter) {
            tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getProgress()));
            seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getProgress());
        }
        showSeekBarLayout(true);
    }

    public void showSeekBarLayout(boolean visible) {
        // INVISIBLE rather than GONE keeps the slider's space in the activity layout while it is
        // hidden.
        if (visible && currentFilter instanceof AdjustableGlitchFilter) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each holder is one row with a thumbnail, a name and a selection frame. Tapping a row makes
     * its filter current and applies it to the collage.
     */
    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(R.id.image_thumbnail);
            tvGlitchName = itemView.findViewById(R.id.glitch_name);
            ivSelectFrame = itemView.findViewById(R.id.filter_select);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The first entry stands for "no glitch"
            if (position == 0) {
                ivGlitchThumb.setImageResource(R.drawable.thumb_glitch_none);
                tvGlitchName.setText(R.string.none);
            } else {
                // Rows past 0 take their thumbnail and name from the filter itself.
                GlitchFilter glitchFilter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(glitchFilter.getThumbRes());
                tvGlitchName.setText(glitchFilter.getName());
            }
            // The frame state is also set on every full bind, because a recycled row may still
            // show the frame from another position.
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            // If the tapped filter equals currentFilter, the row is already selected, so a
            // repeated tap leaves the strength and the collage untouched.
            int pos = getAdapterPosition();
            if (currentFilter.equals(gpuGlitchFilters.get(pos))) {
                return;
            }
            currentFilter = gpuGlitchFilters.get(pos);
            glitchAdapter.refreshSelection();
            // Any row other than 0 is cast to AdjustableGlitchFilter and reset to its last stored
            // strength. For example, if getLastProgress() returns 40, the filter, the slider and
            // the label all become 40.
            if (pos != 0) {
                ((AdjustableGlitchFilter) currentFilter).setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getLastProgress()));
            }
            // The filter is applied as soon as it is selected. The slider then appears only if the
            // new filter is adjustable.
            collageView.setGlitchFilter(currentFilter);
            showSeekBarLayout(true);
        }

        /**
         * The frame shows only on the row whose filter equals currentFilter. Row 0 gets a
         * transparent background with its own frame drawable, and other rows get the c6 colour
         * with the regular frame.
         */
        public void onRefresh(int pos) {
            if (currentFilter.equals(gpuGlitchFilters.get(pos))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                if (pos == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(R.drawable.select_glitch_0);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.c6));
                    ivSelectFrame.setImageResource(R.drawable.select_glitch);
                }
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter reads the outer menu's filter list and selection. It uses a single view type and
     * accepts a "check" payload for redraws that only change the selection.
     */
    class GlitchMenuAdapter extends RecyclerView.Adapter {

        /**
         * Every row is rebound with a payload. That routes to onRefresh, so only the frames change
         * and the thumbnails and names are not set again.
         */
        private void refreshSelection() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public GlitchHolder createGlitchHolder(ViewGroup viewGroup, int position) {
            return new GlitchHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_glitch, viewGroup, false));
        }

        public void bindGlitchHolder(GlitchHolder holder, int position) {
            holder.onBind(position);
        }

        public void bindGlitchHolderWithPayloads(GlitchHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind. The base implementation forwards to the
            // two-argument onBindViewHolder, which ends in onBind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return gpuGlitchFilters == null ? 0 : gpuGlitchFilters.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindGlitchHolder((GlitchHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            bindGlitchHolderWithPayloads((GlitchHolder) holder, position, payloads);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createGlitchHolder(parent, viewType);
        }
    }
}
