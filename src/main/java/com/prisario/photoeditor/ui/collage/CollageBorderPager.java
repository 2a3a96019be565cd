/*
 * Two framework seek bars write their progress straight into the CollageView on every change, with
 * no confirm step. refreshData copies the view's current values back onto the bars.
 */
package com.prisario.photoeditor.ui.collage;

import android.widget.SeekBar;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;

import photo.beauty.sticker.ar.camera.R;

/**
 * Border page: the width of the gaps between and around the photos, and the roundness of their
 * corners.
 */
public class CollageBorderPager extends BasePager implements SeekBar.OnSeekBarChangeListener {
    private final CollageView collageView;
    private final SeekBar widthBar;
    private final SeekBar cornerBar;

    public CollageBorderPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_border_pager, null);
        widthBar = mContentView.findViewById(R.id.collage_border_width);
        cornerBar = mContentView.findViewById(R.id.collage_border_corner);
        // The bars are filled before the listeners are attached, so these setProgress calls don't
        // write the same values back into the collage.
        refreshData();
        widthBar.setOnSeekBarChangeListener(this);
        cornerBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void refreshData() {
        widthBar.setProgress(collageView.getBorderProgress());
        cornerBar.setProgress(collageView.getCornerProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than widthBar is treated as the corner bar.
        if (seekBar == widthBar) {
            collageView.setBorderProgress(progress);
        } else {
            collageView.setCornerProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
