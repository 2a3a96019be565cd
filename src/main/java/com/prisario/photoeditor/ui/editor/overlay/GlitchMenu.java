/*
 * Drives the photo editor's glitch-filter panel: a horizontal list of filters and a seek bar for
 * filter intensity. currentFilter is shared by the list adapter, the seek bar listener and the
 * show methods. A chosen filter is applied at once to the first sticker in the StickerView. Seek
 * bar moves only change the filter's intensity and the label; the sticker is re-rendered when the
 * drag ends. The constructor restores the sticker's existing filter as the starting selection.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources.IdRes;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.utils.GlitchFilterUtils;
import com.prisario.photoeditor.view.FilterSeekBar;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DisplayUtils;

import java.util.List;

/**
 * 故障滤镜菜单
 */
public class GlitchMenu implements View.OnClickListener {
    private ViewGroup layoutGlitchMenu;
    private PhotoEditorActivity mActivity;
    private StickerView stickerView;
    private View layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    /**
     * Index 0 is the default filter, and onFilterSelected treats it as the one without intensity.
     */
    private List<GlitchFilter> gpuGlitchFilters;
    private GlitchAdapter glitchAdapter;
    /**
     * Read by the adapter for highlighting, by the seek bar for intensity and by showSeekBarLayout
     * for visibility.
     */
    private GlitchFilter currentFilter;
    private RecyclerView rvGlitch;

    public GlitchMenu(PhotoEditorActivity editor, View parent, StickerView stickerView) {
        mActivity = editor;
        this.stickerView = stickerView;
        gpuGlitchFilters = GlitchFilterUtils.getGlitchFilters(editor);
        // Provisional value, replaced below once the sticker's own filter is read.
        currentFilter = gpuGlitchFilters.get(0);
        layoutGlitchMenu = parent.findViewById(IdRes.layout_glitch_menu);
        layoutGlitchMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 不然点击透传
                return true;
            }
        });
        layoutGlitchMenu.findViewById(IdRes.btn_back).setOnClickListener(this);
        layoutSeekBar = parent.findViewById(IdRes.layout_seek_bar);
        tvProgress = layoutSeekBar.findViewById(IdRes.tv_progress);
        seekBarFilter = layoutSeekBar.findViewById(IdRes.seek_bar_filter);
        seekBarFilter.setOnSeekBarChangeListener(new FilterSeekBar.FilterSeekBarListener() {
            @Override
            public void onProgressChanged(FilterSeekBar filterSeekBar, int seekValue, boolean fromUser) {
                // Filters without intensity ignore seek bar movement, and the label is left
                // unchanged.
                if (currentFilter instanceof AdjustableGlitchFilter) {
                    ((AdjustableGlitchFilter) currentFilter).setIntensity(seekValue);
                    tvProgress.setText(String.valueOf(seekValue));
                }
            }

            @Override
            public void onStartTrackingTouch(FilterSeekBar filterSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(FilterSeekBar filterSeekBar) {
                // Rendering waits for release so that a drag does not re-apply the filter at every
                // step; this assumes sticker 0 exists and is a BitmapSticker.
                stickerView.setGlitchFilter(editor, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
            }
        });

        int marginLR = DisplayUtils.dp2px(editor, 2.0f);
        rvGlitch = parent.findViewById(IdRes.rv_glitch);
        // The 2 dp spacing is converted to pixels first.
        rvGlitch.addItemDecoration(new SpaceItemDecoration(marginLR, true, false, marginLR, marginLR));
        rvGlitch.setLayoutManager(new LinearLayoutManager(editor, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(editor, gpuGlitchFilters, new GlitchAdapter.GlitchSelectionListener() {
            @Override
            public GlitchFilter getCurrentFilter() {
                // The adapter reads this to decide which item is shown as selected.
                return currentFilter;
            }

            @Override
            public void onFilterSelected(int position, GlitchFilter gpuGlitchFilter) {
                currentFilter = gpuGlitchFilter;
                // Any position other than 0 is cast to AdjustableGlitchFilter, so the list order
                // must keep the non-adjustable filter first.
                if (position != 0) {
                    ((AdjustableGlitchFilter) currentFilter).setIntensity(((AdjustableGlitchFilter) currentFilter).getIntensity());
                    seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getIntensity());
                    tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getIntensity()));
                }
                stickerView.setGlitchFilter(editor, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
                // The seek bar becomes visible only when the new filter is adjustable.
                showSeekBarLayout(true);
            }
        });
        rvGlitch.setAdapter(glitchAdapter);
        BitmapSticker bitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
        currentFilter = bitmapSticker.getGlitchFilter() == null ? gpuGlitchFilters.get(0) : bitmapSticker.getGlitchFilter();
        // Called after currentFilter is restored, so the highlighted item matches the sticker.
        glitchAdapter.updateSelection();
        if (currentFilter instanceof AdjustableGlitchFilter) {
            tvProgress.setText(String.valueOf(((AdjustableGlitchFilter) currentFilter).getIntensity()));
            seekBarFilter.setProgress(((AdjustableGlitchFilter) currentFilter).getIntensity());
        }
    }

    public boolean isShow() {
        // isShown is false whenever this view or any of its ancestors is hidden, not only this
        // view.
        return layoutGlitchMenu != null && layoutGlitchMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        // The back button uses the activity's own back handling.
        mActivity.onBackPressed();
    }

    public void show(boolean z) {
        layoutGlitchMenu.setVisibility(z ? View.VISIBLE : View.GONE);
        showSeekBarLayout(z);
    }

    public void showSeekBarLayout(boolean isShow) {
        // INVISIBLE rather than GONE keeps the seek bar's space in the layout.
        layoutSeekBar.setVisibility(isShow && currentFilter instanceof AdjustableGlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }

}
