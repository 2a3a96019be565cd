/*
 * Screen fragment that previews the activity's current bitmap in a GPUImageView under one glitch
 * filter picked from a horizontal list, and can write the filtered result back to the activity.
 * The list comes from GlitchFilterUtils; entry 0 is the unfiltered choice and is both the starting
 * selection and what the compare button shows while held. Picking any other entry casts it to
 * AdjustableGlitchFilter, resets it to its default strength, and shows the seek bar, whose changes
 * then adjust that filter and re-render. The adapter and holder share currentFilter with the
 * fragment: a click changes it, and a "check" payload refresh redraws only the selection frames.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.photoeditor.view.GPUImageView;
import com.prisario.photoeditor.view.editor.EditorLayoutHelper;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.lb.library.DisplayUtils;
import com.lb.library.thread.ThreadManager;

import java.util.List;

public class GlitchFilterFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private PhotoEditorActivity mActivity;
    private View layoutSeekBar;
    private GlitchAdapter2 glitchAdapter;
    private RecyclerView rvGlitch;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private List<GlitchFilter> gpuGlitchFilters;
    /**
     * Entry 0 of the filter list, applied while the compare button is held.
     */
    private GlitchFilter originalFilter;
    /**
     * Selected filter; the seek bar, compare release and selection frames all read it.
     */
    private GlitchFilter currentFilter;
    private Bitmap mCurrentBitmap;
    private GPUImageView gpuImageView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_glitch_filter;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root, so none pass to views behind
                // the fragment.
                return true;
            }
        });
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        rootView.findViewById(R.id.btn_compare).setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        gpuImageView = rootView.findViewById(R.id.gpu_image_view);

        FrameLayout flEditorImage = rootView.findViewById(R.id.fl_editor_image);
        EditorLayoutHelper.setup(flEditorImage, gpuImageView, true, true, false);

        int bgColor = mActivity.getResources().getColor(R.color.editor_background);
        // The shown setter takes colour channels as floats, so each 0–255 channel is divided by
        // 255.
        gpuImageView.setBackgroundColor(Color.red(bgColor) / 255f, Color.green(bgColor) / 255f, Color.blue(bgColor) / 255f);
        // Width over height, e.g. 1200 by 800 gives 1.5, so the preview keeps the bitmap's shape.
        gpuImageView.setRatio((1f * mCurrentBitmap.getWidth()) / mCurrentBitmap.getHeight());
        gpuImageView.setImage(mCurrentBitmap);
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(mActivity);
        originalFilter = gpuGlitchFilters.get(0);
        // Starting on entry 0 makes the "original" item show as selected when the list first
        // binds.
        currentFilter = gpuGlitchFilters.get(0);
        int size = DisplayUtils.dp2px(mActivity, 2.0f);
        rvGlitch = rootView.findViewById(R.id.rv_glitch);
        rvGlitch.addItemDecoration(new SpaceItemDecoration(size, true, false, size, size));
        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter2();
        rvGlitch.setAdapter(glitchAdapter);
        layoutSeekBar = rootView.findViewById(R.id.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(R.id.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(R.id.seek_bar_filter);

        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onStartTrackingTouch(FilterSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(FilterSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser) {
                // Only adjustable filters take a progress value; with entry 0 selected the bar
                // changes nothing.
                if (currentFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                    // The filter's parameter changed without a new filter being set, so the view
                    // is asked to redraw.
                    gpuImageView.requestRender();
                }
            }
        });
    }

    public void showSeekBarLayout(boolean show) {
        // Shown only when asked and the selected filter is adjustable; INVISIBLE keeps the bar's
        // space in the layout.
        layoutSeekBar.setVisibility((currentFilter instanceof AdjustableGlitchFilter) && show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            mActivity.processing(true);
            // The preview is hidden while the filtered bitmap is made off the UI thread.
            gpuImageView.setVisibility(View.GONE);
            ThreadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the filtered image on a worker thread; handing it to the activity and
                    // leaving the screen happen back on the UI thread, after processing(false).
                    final Bitmap bitmap = gpuImageView.getGPUImage().getFilteredBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_compare) {
            // Show the original image while pressed
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    gpuImageView.setFilter(currentFilter);
                    v.setPressed(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    gpuImageView.setFilter(originalFilter);
                    v.setPressed(true);
                    break;
                default:
                    // Other actions, such as moves, go unhandled and leave the current preview
                    // filter as it is.
                    return false;
            }
            return true;
        }
        // Touches from any other view this listener is attached to are consumed as well.
        return true;
    }


    class GlitchAdapter2 extends RecyclerView.Adapter<GlitchHolder> {

        public GlitchAdapter2() {

        }

        private void refreshChecked() {
            // Passing a payload makes the adapter call onRefresh only, so thumbnails and names are
            // not bound again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GlitchHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_glitch, parent, false));
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                // With no payload, the base class calls the two-argument onBindViewHolder above,
                // which does a full bind.
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.onRefresh(position);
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
            // Position 0 uses a fixed thumbnail and label instead of the filter's own.
            if (position == 0) {
                ivGlitchThumb.setImageResource(R.drawable.ic_glitch_original);
                tvGlitchName.setText(R.string.original);
            } else {
                GlitchFilter filter = gpuGlitchFilters.get(position);
                ivGlitchThumb.setImageResource(filter.getThumbRes());
                tvGlitchName.setText(filter.getName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // Clicking the item already selected does nothing, so a filter's progress is not reset
            // to its default.
            if (currentFilter.equals(gpuGlitchFilters.get(pos))) {
                return;
            }
            currentFilter = gpuGlitchFilters.get(pos);
            glitchAdapter.refreshChecked();
            if (pos == 0) {
                gpuImageView.setFilter(currentFilter);
                showSeekBarLayout(false);
            } else {
                ((AdjustableGlitchFilter) currentFilter).setProgress(((AdjustableGlitchFilter) currentFilter).getDefaultProgress());
                seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getDefaultProgress());
                tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getDefaultProgress()));
                gpuImageView.setFilter(currentFilter);
                showSeekBarLayout(true);
            }
        }

        public void onRefresh(int position) {
            // Only the holder whose filter equals currentFilter shows the frame; entry 0 gets a
            // plain frame with no mask colour, the others a glitch frame over the mask colour.
            if (currentFilter.equals(gpuGlitchFilters.get(position))) {
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(0);
                    ivSelectFrame.setImageResource(R.drawable.select_frame_original);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.select_frame_mask));
                    ivSelectFrame.setImageResource(R.drawable.select_frame_glitch);
                }
                ivSelectFrame.setVisibility(View.VISIBLE);
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }
}
