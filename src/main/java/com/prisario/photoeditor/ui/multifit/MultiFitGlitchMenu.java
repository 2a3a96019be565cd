/*
 * A bottom menu that lists glitch filters in a horizontal RecyclerView and drives a seek bar that
 * lives in the activity's own layout. currentFilter is the state shared by show(), the seek bar
 * listener and each holder: show() loads it from MultiFitConfigure, or falls back to list entry 0,
 * and holders compare against it to draw their selection frame. Tapping a new item stores it in
 * the configure and calls refreshBitmap straight away. Seek bar drags change the filter's progress
 * as they move, but only write it to the configure and redraw on release. The seek bar is shown
 * only while the current filter is adjustable.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.beauty.sticker.ar.camera.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.DensityUtil;

import java.util.List;

public class MultiFitGlitchMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private View view;
    private RecyclerView rvGlitch;
    private GlitchAdapter2 glitchAdapter;
    private List<GlitchFilter> gpuGlitchFilters;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private MultiFitConfigure multiFitConfigure;
    private View layoutSeekBar;
    private GlitchFilter currentFilter;

    public MultiFitGlitchMenu(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        view = activity.getLayoutInflater().inflate(R.layout.layout_multi_fit_glitch, null);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);

        // Looked up in the activity, not in this menu's view, so the seek bar row is shared with
        // the activity layout.
        layoutSeekBar = mActivity.findViewById(R.id.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(R.id.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(R.id.seek_bar_filter);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {


            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is ignored while the current filter is not adjustable, such as the
                // entry-0 "none" filter.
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
                // The configure and bitmap are updated only when the touch ends, not on each drag
                // step.
                multiFitConfigure.setGlitchFilter(currentFilter);
                activity.refreshBitmap();
            }
        });

        int margin = DensityUtil.dp2px(mActivity, 2.0f);
        rvGlitch = view.findViewById(R.id.rv_glitch);
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(margin, true, false, margin, margin));
        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter2();
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public void show() {
        // Falling back to get(0) needs the filter list to be non-empty, or it throws.
        currentFilter = multiFitConfigure.getGlitchFilter();
        if (currentFilter == null) {
            currentFilter = gpuGlitchFilters.get(0);
        }
        // Only the selection frames redraw, through the "check" payload; thumbnails and names stay
        // as bound.
        glitchAdapter.refreshChecked();
        if (currentFilter instanceof AdjustableGlitchFilter) {
            tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getProgress()));
            seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getProgress());
        }
        showSeekBarLayout(true);
    }


    @Override
    public View getMenuView() {
        return view;
    }

    @Override
    public int getMenuHeight() {
        // The menu height is fixed in dp; at a density of 3.0, 152dp gives 456px.
        return DensityUtil.dp2px(mActivity, 152.0f);
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        // The action bar is hidden while this menu is open, and hide() shows it again.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void hide() {
        mActivity.showActionBar();
        showSeekBarLayout(false);
    }

    @Override
    public void onClick(View v) {
        // Only btn_close is given this listener, so any click here closes the menu.
        mActivity.hideMenu();
    }

    class GlitchAdapter2 extends RecyclerView.Adapter<GlitchHolder> {

        private void refreshChecked() {
            // A non-empty payload sends every item through GlitchHolder.onRefresh instead of a
            // full rebind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GlitchHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_multi_fit_glitch, parent, false));
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                // With no payload, the base class calls the two-argument onBindViewHolder below,
                // which does the full bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            return gpuGlitchFilters == null ? 0 : gpuGlitchFilters.size();
        }
    }


    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(R.id.iv_glitch_thumb);
            tvGlitchName = itemView.findViewById(R.id.tv_glitch_name);
            ivSelectFrame = itemView.findViewById(R.id.iv_select_frame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // the first item is the entry without a glitch effect
            if (position == 0) {
                ivGlitchThumb.setImageResource(R.drawable.ic_glitch_none);
                tvGlitchName.setText(R.string.glitch_none);
            } else {
                GlitchFilter glitchFilter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(glitchFilter.getThumbRes());
                tvGlitchName.setText(glitchFilter.getName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Tapping the item that is already selected does nothing, going by equals on the
            // filter.
            if (currentFilter.equals(gpuGlitchFilters.get(adapterPosition))) return;
            currentFilter = gpuGlitchFilters.get(adapterPosition);
            glitchAdapter.refreshChecked();
            // Any position other than 0 is cast to AdjustableGlitchFilter. Choosing a filter
            // always resets it to its default progress and moves the seek bar and label to match.
            if (adapterPosition != 0) {
                ((AdjustableGlitchFilter) currentFilter).setProgress(((AdjustableGlitchFilter) currentFilter).getDefaultProgress());
                seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getDefaultProgress());
                tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getDefaultProgress()));
            }
            multiFitConfigure.setGlitchFilter(currentFilter);
            mActivity.refreshBitmap();
            // Shows the seek bar for an adjustable filter and hides it for the "none" entry.
            showSeekBarLayout(true);
        }

        public void onRefresh(int position) {
            if (currentFilter.equals(gpuGlitchFilters.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                // The "none" entry is marked with its own icon on a transparent background,
                // instead of the tinted frame the filters get.
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(R.drawable.ic_select_none);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.select_background));
                    ivSelectFrame.setImageResource(R.drawable.ic_select_glitch);
                }
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE, not GONE, so the seek bar row keeps its space in the activity layout when
        // hidden.
        layoutSeekBar.setVisibility(show && currentFilter instanceof AdjustableGlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
