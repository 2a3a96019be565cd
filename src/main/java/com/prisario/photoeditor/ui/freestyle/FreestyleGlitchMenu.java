/*
 * Bottom menu for choosing a glitch effect from the list that GlitchFilterUtils supplies, shown in
 * a horizontal RecyclerView. show() takes its starting filter from the current sticker if one is
 * selected, otherwise from FreeStyleView's own filter, and otherwise falls back to the first list
 * entry, which is drawn as the "none" item. Tapping an item makes it the current filter, refreshes
 * only the highlight frames through a "check" payload, and passes the filter to FreeStyleView. The
 * activity's shared seek bar edits the progress of adjustable filters and is visible only while
 * one of those is current. Closing the menu restores the action bar and hides the seek bar.
 */
package com.prisario.photoeditor.ui.freestyle;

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
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleSticker;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.DensityUtil;

import java.util.List;

public class FreestyleGlitchMenu extends BaseMenu implements View.OnClickListener {

    private FreestyleActivity mActivity;
    private View view;
    /**
     * The seek bar panel belongs to the activity layout, not to this menu's view, so it is shared
     * with anything else that uses it.
     */
    private View layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;


    private FreeStyleView freeStyleView;

    private RecyclerView rvGlitch;
    private List<GlitchFilter> gpuGlitchFilters;
    /**
     * show() assigns this before it refreshes the list; holder binding and click handling call
     * equals on it.
     */
    private GlitchFilter currentFilter;
    private GlitchAdapter2 glitchAdapter;

    public FreestyleGlitchMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        view = activity.getLayoutInflater().inflate(AppResources.LayoutRes.freestyle_glitch_menu, null);
        view.findViewById(AppResources.IdRes.btn_close_menu).setOnClickListener(this);

        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);

        // Looked up on the activity rather than on the inflated menu view, because the panel lives
        // outside this menu.
        layoutSeekBar = mActivity.findViewById(AppResources.IdRes.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(AppResources.IdRes.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(AppResources.IdRes.seek_bar_filter);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onStartTrackingTouch(FilterSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser) {
                // Progress is applied only to adjustable filters; moving the bar while another
                // kind of filter is current does nothing.
                if (currentFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                }

            }

            @Override
            public void onStopTrackingTouch(FilterSeekBar seekBar) {
                // The filter's progress changes live while dragging, but the view is handed the
                // filter again only when the drag ends.
                freeStyleView.setGlitchFilter(currentFilter);
            }
        });

        int padding = DensityUtil.dpToPx(mActivity, 2);

        rvGlitch = view.findViewById(AppResources.IdRes.rv_glitch);
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(padding, true, false, padding, padding));

        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter2();
        rvGlitch.setAdapter(glitchAdapter);
    }


    @Override
    public int getMenuHeight() {
        // Fixed 152dp height, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(mActivity,152);
    }

    @Override
    public View getMenuView() {
        return view;
    }

    @Override
    public void show() {
        // A selected sticker takes priority: its own filter is used even when the view also has
        // one. If neither has a filter, entry 0 is used.
        FreestyleSticker freestyleSticker = freeStyleView.getCurrentSticker();
        if (freestyleSticker == null) {
            if (freeStyleView.getGlitchFilter() != null) {
                currentFilter = freeStyleView.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        } else {
            if (freestyleSticker.getGlitchFilter() != null) {
                currentFilter = freestyleSticker.getGlitchFilter();
            } else {
                currentFilter = gpuGlitchFilters.get(0);
            }
        }

        // Rebinds every item with the "check" payload, so only the highlight frames update and
        // thumbnails are not reloaded.
        glitchAdapter.refreshCheckState();

        // Non-adjustable filters leave the seek bar at its old value, but showSeekBarLayout keeps
        // it hidden for them.
        if (currentFilter instanceof AdjustableGlitchFilter) {
            tvProgress.setText(String.valueOf(((AdjustableGlitchFilter)currentFilter).getProgress()));
            seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getProgress());
        }

        showSeekBarLayout(true);
    }

    @Override
    public void hide() {
        mActivity.showActionBar();
        showSeekBarLayout(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here, so they fall through to the caller's default
        // handling.
        return false;
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        // The action bar is hidden while this menu is shown, which is why hide() shows it again.
        return true;
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so surrounding views
        // do not shift when it toggles.
        if (show && currentFilter instanceof AdjustableGlitchFilter) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener, so any click closes the menu through the
        // activity.
        mActivity.hideMenu();
    }

    class GlitchAdapter2 extends RecyclerView.Adapter {

        public GlitchAdapter2() {
        }

        private void refreshCheckState() {
            // Any non-empty payload routes to the holder's onRefresh; the "check" value itself is
            // never inspected.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGlitchHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGlitchHolder((GlitchHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindGlitchHolderWithPayloads((GlitchHolder) holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return gpuGlitchFilters == null ? 0 : gpuGlitchFilters.size();
        }

        public GlitchHolder createGlitchHolder(ViewGroup parent, int viewType) {
            return new GlitchHolder(LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_glitch, parent, false));
        }

        public void bindGlitchHolder(GlitchHolder filterHolder, int position) {
            filterHolder.onBind(position);
        }

        public void bindGlitchHolderWithPayloads(GlitchHolder filterHolder, int position, List<Object> payloads) {
            // An empty payload list goes to the base three-argument method, which runs the
            // two-argument bind and so does a full rebind; any payload triggers only the highlight
            // refresh.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(filterHolder, position, payloads);
            } else {
                filterHolder.onRefresh(position);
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

        @Override
        public void onClick(View v) {
            int glitchIndex = getAdapterPosition();
            // Tapping the item that is already current does nothing, so it is not re-applied and
            // its progress is not reset.
            if (currentFilter.equals(gpuGlitchFilters.get(glitchIndex))) {
                return;
            }
            currentFilter = gpuGlitchFilters.get(glitchIndex);
            glitchAdapter.refreshCheckState();


            // Every entry after index 0 is treated as adjustable. The filter is restored to its
            // last progress and the seek bar and label are synced to it, so returning to an effect
            // brings back its earlier strength.
            if (glitchIndex != 0) {
                ((AdjustableGlitchFilter) currentFilter).setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getLastProgress());
                tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getLastProgress()));
            }
            freeStyleView.setGlitchFilter(currentFilter);
            // For entry 0 the seek bar is shown only if that filter is adjustable; otherwise it is
            // hidden.
            showSeekBarLayout(true);
        }


        public void onBind(int position) {
            // Entry 0 shows a fixed icon and label instead of the filter's own thumbnail and name.
            if (position == 0) {
                ivGlitchThumb.setImageResource(AppResources.DrawableRes.ic_glitch_none);
                tvGlitchName.setText(AppResources.StringRes.glitch_none);
            } else {
                GlitchFilter glitchFilter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(glitchFilter.getThumbRes());
                tvGlitchName.setText(glitchFilter.getName());
            }

            onRefresh(position);

        }

        /**
         * Entry 0 gets a transparent background and its own frame image, while other entries get a
         * colored background and the glitch frame.
         */
        public void onRefresh(int position) {
            if (currentFilter.equals(gpuGlitchFilters.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(AppResources.DrawableRes.select_frame_none);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(mActivity, AppResources.ColorRes.select_frame_bg));
                    ivSelectFrame.setImageResource(AppResources.DrawableRes.select_frame_glitch);
                }
            } else {
                // GONE hides the frame from items that are not selected.
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }
}
