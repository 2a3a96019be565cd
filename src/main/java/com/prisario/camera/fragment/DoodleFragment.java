/*
 * Sets up a DoodleView sized to the source picture, a horizontal palette from the draw_colors
 * array, a width seek bar and an undo button. The DoodleView holds the strokes, and
 * createResultBitmap asks it to render them with the source.
 */
package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.camera.view.doodle.DoodleView;
import com.prisario.photoeditor.adapter.DrawColorAdapter;

import photo.beauty.sticker.ar.camera.R;

/**
 * Doodle tool: draw free-hand strokes on the picture in a colour from the palette, with a width
 * of 2 to 40 dp; undo takes back the last stroke.
 */
public class DoodleFragment extends EditToolFragment implements DrawColorAdapter.ColorSwatchListener, SeekBar.OnSeekBarChangeListener {

    private DoodleView doodleView;
    private DrawColorAdapter colorAdapter;
    private int selectedColor;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doodle;
    }

    @Override
    protected void onBindView(View root) {
        doodleView = root.findViewById(R.id.doodle_view);
        // The view gets the source's pixel size before any stroke is drawn.
        doodleView.setImageSize(mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
        int[] colors = getResources().getIntArray(R.array.draw_colors);
        // The first palette colour is the starting colour. getSelectedColor reports the current
        // colour to the ColorSwatchListener caller.
        selectedColor = colors[0];
        doodleView.setPaintColor(selectedColor);
        RecyclerView colorList = root.findViewById(R.id.doodle_colors);
        colorList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new DrawColorAdapter(mActivity, colors, this);
        colorList.setAdapter(colorAdapter);
        SeekBar seekBar = root.findViewById(R.id.tool_seek_bar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // Progress is set after the listener is attached, so onProgressChanged runs and sets the
        // starting width: 25 gives 2 + 38 × 0.25 = 11.5 dp.
        seekBar.setProgress(25);
        root.findViewById(R.id.doodle_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doodleView.undo();
            }
        });
    }

    @Override
    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onColorSelected(int colorCode) {
        // The colour is stored here as well as in the view, so getSelectedColor reports the same
        // colour the view paints with.
        selectedColor = colorCode;
        doodleView.setPaintColor(colorCode);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0..100 linearly to 2..40 dp, converted to pixels: 0 gives 2 dp and 100
        // gives 40 dp.
        doodleView.setPaintWidth(DensityUtil.dp2px(mActivity, 2f + 38f * progress / 100f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        // The result comes from the view's strokes together with the given source.
        return doodleView.createBitmap(source);
    }
}
