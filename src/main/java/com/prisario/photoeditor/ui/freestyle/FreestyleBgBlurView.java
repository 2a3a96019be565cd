package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.view.View;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BgImagePanel;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

import java.util.ArrayList;

import app.resources.ViewIds;
import photo.beauty.sticker.ar.camera.R;

/**
 * Blurred picture background (entry -3): the freestyle photos and pictures added through the
 * photo selection (request 51), blurred by the activity's blur seek bar, shown while the panel is
 * open.
 */
public class FreestyleBgBlurView extends BgImagePanel {
    private final FreestyleActivity activity;
    private final FreestyleParentView parentView;
    private final FreestyleBgMenu menu;
    private final CustomSeekBar seekBar;
    private String lastBgImagePath;

    public FreestyleBgBlurView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu menu) {
        super(activity, parentView, null, activity.getString(R.string.collage_bg_blur), new ArrayList<>(activity.getPaths()), true);
        this.activity = activity;
        this.parentView = parentView;
        this.menu = menu;
        seekBar = activity.findViewById(ViewIds.ratio_seek_bar_blur);
    }

    public void attach(PanelHelper panelHelper) {
        open(panelHelper);
        setData();
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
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
    public void setData() {
        seekBar.setProgress(parentView.getBgParams().getBlurProgress());
        selectPosition = paths.indexOf(parentView.getBgParams().getBlurImagePath());
        refreshList();
    }

    public void onImageBlurPickBack(String path) {
        if (!paths.contains(path)) {
            paths.add(0, path);
        }
        loadImage(path, paths.indexOf(path));
    }

    @Override
    protected void onAddClick() {
        PhotoSelectActivity.openActivity(activity, 51, new PhotoSelectCallback(), new PhotoSelectParams());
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
    public void onBackPressed() {
        seekBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onConfirm() {
        menu.setResourceType(-3);
    }
}
