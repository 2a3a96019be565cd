/*
 * Gives subclasses one shared strength slider. A subclass calls bindStrength while binding its
 * view and reads strength when rendering; dragging only updates the field and label, and
 * updatePreview runs once when the slider is let go.
 */
package com.prisario.camera.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.beauty.sticker.ar.camera.R;

/**
 * A tool with one strength slider (0..100, 50 at first): the value shows beside it, and the
 * preview follows once the slider is let go.
 */
public abstract class StrengthToolFragment extends EditToolFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Held on the fragment, so a rebound view gets the last value back through bindStrength.
     */
    protected int strength = 50;
    private TextView valueText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_tool;
    }

    /**
     * valueText is set only here, so onProgressChanged needs this to have run first.
     */
    protected void bindStrength(View root) {
        SeekBar seekBar = root.findViewById(R.id.tool_seek_bar);
        valueText = root.findViewById(R.id.tool_seek_value);
        seekBar.setMax(100);
        seekBar.setProgress(strength);
        valueText.setText(String.valueOf(strength));
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        strength = progress;
        valueText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updatePreview();
    }
}
