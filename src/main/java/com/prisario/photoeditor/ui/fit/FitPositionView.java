/*
 * Runs the position panel, where a seek bar zooms the fitted photo in or out around its current
 * scale. The base scale is read from FitView when the panel is built and updated whenever FitView
 * reports a zoom change. Each seek bar change sets a new scale from that base and shows the offset
 * from the midpoint.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

public class FitPositionView implements SeekBarListener, FitView.ZoomListener {

    private PhotoEditorActivity activity;
    private View view;
    private FitView fitView;
    private CustomSeekBar seekBar;
    private TextView valueText;
    /**
     * The base scale that each seek bar position is multiplied by.
     */
    private float scale;

    public FitPositionView(PhotoEditorActivity activity, FitView fitView) {
        this.activity = activity;
        this.fitView = fitView;
        // Registers as the zoom listener so the scale base follows zoom changes made outside this
        // panel.
        fitView.setOnZoomListener(this);
        view = activity.getLayoutInflater().inflate(ResIdsPrimary.layoutFitPosition, null);
        // Consumes every touch so that touches on the panel never reach the views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar = view.findViewById(ResourceIds.positionSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = view.findViewById(ResourceIds.positionText);
        scale = fitView.getCurrentScale();
    }

    @Override
    public void onZoomChanged(float scale) {
        this.scale = scale;
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(view);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(view);
    }

    @Override
    public void onProgressChanged(com.lfj.common.view.seekbar.SeekBar seekbar, int progress, boolean fromUser) {
        // The label is centered on 50: progress 0 shows -50 and progress 100 shows 50.
        valueText.setText("" + (progress - 50));
        // Progress 50 keeps the current scale; higher values shrink it to half, lower values enlarge it to double
        float value;
        // Worked example: progress 75 gives (150-75)/100 = 0.75 of scale, and progress 25 gives
        // (100-25)/50 = 1.5 of scale.
        if (progress >= 50) {
            value = ((150 - progress) / 100f) * scale;
        } else {
            value = ((100 - progress) / 50f) * scale;
        }
        fitView.setScale(value);
    }

    @Override
    public void onStartTrackingTouch(com.lfj.common.view.seekbar.SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(com.lfj.common.view.seekbar.SeekBar seekbar) {

    }
}
