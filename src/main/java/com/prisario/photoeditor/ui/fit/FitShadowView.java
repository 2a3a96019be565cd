/*
 * Runs the shadow panel for the fitted photo: two seek bars set shadow size and opacity, and a
 * horizontal color list sets the shadow color, each writing straight to FitView. Each seek bar
 * label shows its raw progress value. The color list highlights whatever color FitView currently
 * reports, so it stays correct even when the color is changed elsewhere.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import j9.ColorManager;
import oa.SpaceItemDecoration2;

public class FitShadowView {
    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private View view;
    private FitView fitView;
    private FitThreeLevelView threeLevelView;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    private CustomSeekBar sizeSeekBar, opacitySeekBar;
    private TextView sizeText, opacityText;
    private int currentIndex = 1;

    public FitShadowView(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitThreeLevelView threeLevelView) {
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.threeLevelView = threeLevelView;
        view = activity.getLayoutInflater().inflate(ResIdsPrimary.layoutFitShadow, null);
        // Consumes every touch so the panel does not pass touches to the views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sizeSeekBar = view.findViewById(ResourceIds.sizeSeekBar);
        opacitySeekBar = view.findViewById(ResourceIds.opacitySeekBar);
        sizeText = view.findViewById(ResourceIds.sizeText);
        opacityText = view.findViewById(ResourceIds.opacityText);

        // The raw progress is used both as the shown number and as the size passed to FitView.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                sizeText.setText(String.valueOf(progress));
                fitView.setShadowSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }
        });
        // Opacity also goes to FitView unscaled, so the seek bar's range sets the range of the
        // opacity value.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                opacityText.setText(String.valueOf(progress));
                fitView.setShadowOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }
        });

        // A 4 dp gap is used in the background list; here the color swatches are spaced 12 dp
        // apart.
        int space = DensityUtil.dipToPx(activity, 12);
        recyclerView = view.findViewById(ResourceIds.colorRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getColors(), new ColorAdapter.ColorListener() {
            @Override
            public int getCurrentColor() {
                // The selection is read from FitView each time the list draws, not from a stored
                // position.
                return fitView.getShadowColor();
            }

            @Override
            public void onColorChanged(int position, int color) {
                // The refresh makes the list re-read getCurrentColor so the highlight moves to the
                // new color.
                fitView.setShadowColor(color);
                colorAdapter.refresh();
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(view);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(view);
    }
}
