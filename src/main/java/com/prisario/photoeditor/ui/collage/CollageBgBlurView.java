package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;

import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BgBlurPanel;
import com.prisario.photoeditor.view.collage.CollageParentView;

import resources.ResIds;

/**
 * Blurred picture background (entry -3): an "add" tile (a picture from the photo selection,
 * request 51) and the collage photos, blurred by the activity's blur bar, shown while the panel
 * is open.
 */
public class CollageBgBlurView extends BgBlurPanel {
    private final CollageParentView parentView;
    private final CollageBgMenu menu;

    public CollageBgBlurView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        super(activity, parentView, null, activity.getBackgroundBlurPictures(), ResIds.blur_seek_bar);
        this.parentView = parentView;
        this.menu = menu;
    }

    public void attach(PanelManager manager) {
        open(manager, new SeekBarChangeListener() {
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
    @Override
    public void setData() {
        seekBar.setProgress(parentView.getBlurProgress());
        selectPosition = paths.indexOf(parentView.getBlurImagePath());
        refreshList();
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
    protected void onConfirm() {
        menu.setResourceIndex(-3);
    }
}
