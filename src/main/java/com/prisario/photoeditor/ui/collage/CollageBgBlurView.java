package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.View;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BgImagePanel;
import com.prisario.photoeditor.view.collage.CollageParentView;

import photo.beauty.sticker.ar.camera.R;
import resources.ResIds;

/**
 * Blurred picture background (entry -3): an "add" tile (a picture from the photo selection,
 * request 51) and the collage photos, blurred by the activity's blur bar, shown while the panel
 * is open.
 */
public class CollageBgBlurView extends BgImagePanel {
    private final CollageActivity activity;
    private final CollageParentView parentView;
    private final CollageBgMenu menu;
    private final CustomSeekBar seekBar;
    private String lastBgImagePath;

    public CollageBgBlurView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        super(activity, parentView, null, activity.getString(R.string.collage_bg_blur), activity.getBackgroundBlurPictures(), true);
        this.activity = activity;
        this.parentView = parentView;
        this.menu = menu;
        seekBar = activity.findViewById(ResIds.blur_seek_bar);
    }

    public void attach(PanelManager manager) {
        open(manager);
        setData();
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-blurred when the bar is let go, and only while a picture is the background.
                if (parentView.getBgObject() instanceof Bitmap) {
                    parentView.setBlurProgress(seekBar.getProgress());
                }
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
        seekBar.setProgress(parentView.getBlurProgress());
        selectPosition = paths.indexOf(parentView.getBlurImagePath());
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
        menu.setResourceIndex(-3);
    }

    @Override
    public void onBackPressed() {
        seekBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onConfirm() {
        menu.setResourceIndex(-3);
    }
}
