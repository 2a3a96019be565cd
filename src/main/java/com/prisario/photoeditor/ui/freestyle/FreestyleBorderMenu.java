/*
 * Lets the user choose a border color and border width for the freestyle view. show() captures the
 * layout currently selected in FreeStyleView. While a layout is captured, the color list and seek
 * bar read their values from it; otherwise they read from the view itself. Every change is written
 * through the view's setBorderColor and setBorderRatio. The width bar is enabled only while the
 * border color is not transparent.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleLayout;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtil;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class FreestyleBorderMenu extends BaseMenu implements SeekBarChangeListener {
    private ColorNonePickerAdapter adapter;
    private CustomSeekBar ratioSeekBar;
    private RecyclerView recyclerView;

    private FreestyleActivity activity;
    private FreeStyleView styleView;
    /**
     * Captured on each show(). Null means no single layout is selected, so the view-wide border
     * values are shown.
     */
    private FreeStyleLayout currentLayout;
    private CenterLayoutManager layoutManager;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freestyleParentView) {
        super(activity);
        this.activity = activity;
        this.styleView = freestyleParentView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 168);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_freestyle_border;
    }

    public void initView() {

        view.findViewById(ViewIds.menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });
        ratioSeekBar = view.findViewById(ViewIds.ratio_seek_bar);
        ratioSeekBar.setOnSeekBarChangeListener(this);
        recyclerView = view.findViewById(ViewIds.border_recyclerView);
        int space = DensityUtil.dp2px(activity, 16);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        layoutManager = new CenterLayoutManager(this.activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.Callback() {
            @Override
            public boolean isNoneSelected() {
                if (currentLayout != null) {
                    // A transparent border color is what the none entry stands for.
                    return currentLayout.getBorderColor() == Color.TRANSPARENT;
                }
                return styleView.getBorderColor() == Color.TRANSPARENT;
            }

            @Override
            public int getSelectedColor() {
                if (currentLayout != null) {
                    return currentLayout.getBorderColor();
                }
                return styleView.getBorderColor();
            }

            @Override
            public boolean isPickingColor() {
                if (currentLayout != null) {
                    return currentLayout.isPickerBorderColor();
                }
                return styleView.isPickerBorderColor();
            }

            @Override
            public void onColorSelected(int position, int colorValue) {
                // Position 0 is the none entry: a transparent border and a disabled width bar.
                // Position 1 starts the color picker. Any other position is a fixed color and
                // re-enables the width bar.
                if (position == 0) {
                    activity.onColorPickerEnd();
                    styleView.setBorderColor(Color.TRANSPARENT, false);
                    ratioSeekBar.setEnabled(false);
                    // refresh() redraws the highlight, because the callbacks above now report the
                    // new color.
                    adapter.refresh();
                } else if (position == 1) {
                    activity.onColorPickerStart();
                } else {
                    activity.onColorPickerEnd();
                    styleView.setBorderColor(colorValue, false);
                    ratioSeekBar.setEnabled(true);
                    adapter.refresh();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are applied, so setProgress in show() does not write the restored value
        // back to the view.
        if (fromUser) {
            styleView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setPickerColor(int color) {
        // A picked transparent color disables the width bar, the same as the none entry.
        ratioSeekBar.setEnabled(color != Color.TRANSPARENT);
        styleView.setBorderColor(color, true);
        adapter.refresh();
    }

    @Override
    public void show() {
        int scrollIndex;
        currentLayout = styleView.getCurrentLayout();
        if (currentLayout == null) {
            ratioSeekBar.setProgress(styleView.getBorderRatio());
            ratioSeekBar.setEnabled(styleView.getBorderColor() != Color.TRANSPARENT);
            // The scroll target is the list position of the current border color, found from its
            // value and from whether it was picked.
            scrollIndex = adapter.findPosition(styleView.getBorderColor(), styleView.isPickerBorderColor());
        } else {
            ratioSeekBar.setProgress(currentLayout.getBorderRatio());
            ratioSeekBar.setEnabled(currentLayout.getBorderColor() != Color.TRANSPARENT);
            scrollIndex = adapter.findPosition(currentLayout.getBorderColor(), currentLayout.isPickerBorderColor());
        }
        final int position = scrollIndex;
        // Scrolling is posted so it runs after the list has been laid out. A fresh
        // RecyclerView.State is passed as smoothScrollToPosition's state argument.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                adapter.refresh();
            }
        });
    }

    @Override
    public boolean isOverlay() {
        return true;
    }
}
