package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.View;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgHost;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.collage.PanelManager;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Blurred picture background panel (entry -3) of the multi-photo editors: an "add" tile (a picture
 * from the photo selection, request 51) and the photos, blurred by the activity's blur bar, which
 * shows while the panel is open.
 */
public abstract class BgBlurPanel extends BgImagePanel {
    protected final CustomSeekBar seekBar;
    protected String lastBgImagePath;

    protected BgBlurPanel(Activity activity, BgHost host, Runnable refresh, List<String> paths, int seekBarId) {
        super(activity, host, refresh, activity.getString(R.string.collage_bg_blur), paths, true);
        seekBar = activity.findViewById(seekBarId);
    }

    /**
     * Opens the panel on the background it has now, with the blur bar and its listener.
     */
    protected void open(PanelManager manager, SeekBarChangeListener listener) {
        open(manager);
        setData();
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public abstract void setData();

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
    public void onBackPressed() {
        seekBar.setVisibility(View.GONE);
        super.onBackPressed();
    }
}
