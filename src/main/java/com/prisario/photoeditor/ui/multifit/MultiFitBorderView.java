/*
 * Builds the border panel for the multi-fit editor. A seek bar sets the border width ratio and a
 * horizontal colour list sets the border colour. Each change is written into MultiFitConfigure and
 * redrawn through the activity's refreshBorder. The selected colour is read back from the
 * configure, so the highlight always follows its current value. The parent adds the view with
 * addToLayout and raises it with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import app.resources.ResourceIds;
import app.resources.ResIdsPrimary;

import palette.ColorManager;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class MultiFitBorderView {
    private MultiFitConfigure configure;
    private CustomSeekBar seekBar;
    private RecyclerView recyclerView;
    private MultiFitActivity activity;
    private View rootView;
    private ColorAdapter adapter;

    public MultiFitBorderView(final MultiFitActivity activity, final MultiFitConfigure configure) {
        this.activity = activity;
        this.configure = configure;

        rootView = activity.getLayoutInflater().inflate(ResIdsPrimary.multiFitBorderLayout, null);
        // Consuming every touch stops taps on the panel from falling through to the views below.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar = rootView.findViewById(ResourceIds.borderSeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set in code also writes the ratio and redraws
                // the border.
                configure.setBorderWidthRatio(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 16dp, converted to pixels, is used as spacing at the list edges only.
        int px = DensityUtil.dpToPx(activity, 16.0f);
        recyclerView = rootView.findViewById(ResourceIds.borderColorRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, px, px));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getColors(), new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                configure.setBorderColor(color);
                activity.refreshBorder();
                // Rebinding lets each item compare itself with the new configure colour through
                // getSelectedColor, which moves the highlight.
                adapter.notifyDataChanged();
            }

            @Override
            public int getSelectedColor() {
                return configure.getBorderColor();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addToLayout(FrameLayout parent) {
        // Android throws if rootView already has a parent, so this must be called only once per
        // parent.
        parent.addView(rootView);
    }

    public void bringToFront(FrameLayout parent) {
        // Raises the panel above its siblings without adding it again.
        parent.bringChildToFront(rootView);
    }
}
