/*
 * Keeps one value per option in values, indexed by the constants, and the seek bar edits the entry
 * of the selected option. Every progress change rebuilds a ColorMatrix from all five values and
 * sets it as a colour filter on the preview. Confirm applies the same matrix to the source through
 * GpuFilter.
 */
package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import gpufilter.GpuFilter;
import photo.beauty.sticker.ar.camera.R;

/**
 * Adjust tool: brightness, contrast, saturation, warmth and hue, each set from -100 to 100 (0
 * leaves the picture as it is). All five make one colour transform, shown at once on the preview.
 */
public class AdjustFragment extends EditToolFragment implements SeekBar.OnSeekBarChangeListener {

    public static final int BRIGHTNESS = 0;
    public static final int CONTRAST = 1;
    public static final int SATURATION = 2;
    public static final int WARMTH = 3;
    public static final int HUE = 4;

    /**
     * The array is indexed by BRIGHTNESS through HUE, each entry in -100..100, and every entry
     * starts at 0.
     */
    private final int[] values = new int[5];
    private int current;
    private SeekBar seekBar;
    private TextView valueText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_tool;
    }

    @Override
    protected void onBindView(View root) {
        seekBar = root.findViewById(R.id.tool_seek_bar);
        valueText = root.findViewById(R.id.tool_seek_value);
        // Progress 0..200 maps to -100..100, so 100 is the neutral middle.
        seekBar.setMax(200);
        seekBar.setProgress(100);
        valueText.setText("0");
        seekBar.setOnSeekBarChangeListener(this);
        setupOptions(root, new int[]{R.string.adjust_brightness, R.string.adjust_contrast,
                R.string.adjust_saturation, R.string.adjust_warmth, R.string.adjust_hue}, current);
    }

    @Override
    protected void onOptionSelected(int index) {
        current = index;
        // Moving the bar to the stored value fires onProgressChanged only when the progress
        // differs. That handler then writes back the same value and redraws the preview.
        seekBar.setProgress(values[index] + 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 150 stores 50 for the current option.
        values[current] = progress - 100;
        valueText.setText(String.valueOf(values[current]));
        // The filter is rebuilt from all five values, not only the one being moved, so earlier
        // settings stay in the preview.
        mPreviewView.setColorFilter(new ColorMatrixColorFilter(createColorMatrix(values)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        return GpuFilter.apply(source, createColorMatrix(values));
    }

    /**
     * The transform for the five values (-100..100 each): saturation 0..2 times, hue -180..180
     * degrees, warmth -30..30 and brightness -80..80 (in 0..255 units), contrast 0.5..1.5 times.
     */
    public static ColorMatrix createColorMatrix(int[] values) {
        // Worked examples: contrast 50 gives 1.25, saturation -100 gives 0, hue 100 gives 180
        // degrees, and brightness -50 gives -40.
        return GpuFilter.createColorMatrix(1f + values[SATURATION] / 100f, values[HUE] * 1.8f,
                values[WARMTH] * 0.3f, values[BRIGHTNESS] * 0.8f, 1f + values[CONTRAST] / 200f);
    }
}
