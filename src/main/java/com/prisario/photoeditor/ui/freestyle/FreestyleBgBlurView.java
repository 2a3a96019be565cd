package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;

import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BgBlurPanel;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

import java.util.ArrayList;

import app.resources.ViewIds;

/**
 * Blurred picture background (entry -3): the freestyle photos and pictures added through the
 * photo selection (request 51), blurred by the activity's blur seek bar, shown while the panel is
 * open.
 */
public class FreestyleBgBlurView extends BgBlurPanel {
    private final FreestyleParentView parentView;
    private final FreestyleBgMenu menu;

    public FreestyleBgBlurView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu menu) {
        super(activity, parentView, null, new ArrayList<>(activity.getPaths()), ViewIds.ratio_seek_bar_blur);
        this.parentView = parentView;
        this.menu = menu;
    }

    public void attach(PanelHelper panelHelper) {
        open(panelHelper, new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    parentView.setBlurProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The picture last blurred, else the first photo.
     */
    public String getLastBgImagePath() {
        return lastBgImagePath != null ? lastBgImagePath : paths.isEmpty() ? null : paths.get(0);
    }

    /**
     * Shows the blur level and picture the background has now.
     */
    @Override
    public void setData() {
        seekBar.setProgress(parentView.getBgParams().getBlurProgress());
        selectPosition = paths.indexOf(parentView.getBgParams().getBlurImagePath());
        refreshList();
    }

    @Override
    protected void onImageLoaded(String path, Bitmap bitmap) {
        lastBgImagePath = path;
        parentView.setBlurBg(bitmap);
        parentView.setBlurImagePath(path);
        parentView.setBlurProgress(seekBar.getProgress());
        menu.setResourceType(-3);
    }

    @Override
    protected void onConfirm() {
        menu.setResourceType(-3);
    }
}
