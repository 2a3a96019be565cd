package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.view.View;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BgImagePanel;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import photo.beauty.sticker.ar.camera.R;

/**
 * Blurred background (entry -3): one picture for every page (the photos, or one added through
 * the photo selection, request 51), or, until one is chosen, each page's own photo; the blur level
 * comes from the activity's blur seek bar, shown while the panel is open.
 */
public class MultiFitBgBlurView extends BgImagePanel {
    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;
    private final MultiFitBgView bgView;
    private final CustomSeekBar seekBar;
    private String lastBgImagePath;

    public MultiFitBgBlurView(final MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView bgView) {
        super(activity, configure, new Runnable() {
            @Override
            public void run() {
                activity.refreshBackground();
            }
        }, activity.getString(R.string.collage_bg_blur), photoPaths(activity.getPhotos()), true);
        this.activity = activity;
        this.configure = configure;
        this.bgView = bgView;
        seekBar = activity.findViewById(ResourceIds.blurSeekBar);
    }

    private static List<String> photoPaths(List<MultiFitPhoto> photos) {
        List<String> paths = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            paths.add(photo.getRealPath());
        }
        return paths;
    }

    public void attach(PanelHost host) {
        open(host);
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
                configure.setBlurProgress(seekBar.getProgress());
                activity.refreshBackground();
            }
        });
    }

    /**
     * The picture last chosen for every page, or null while each page blurs its own photo.
     */
    public String getLastBgImagePath() {
        return lastBgImagePath;
    }

    public void setData() {
        seekBar.setProgress(configure.getBlurProgress());
        selectPosition = lastBgImagePath == null ? -1 : paths.indexOf(lastBgImagePath);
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
        configure.setBlurImagePath(path);
        configure.setBlurBg(bitmap);
        configure.setBlurProgress(seekBar.getProgress());
        bgView.setSelectedIndex(-3);
    }

    @Override
    public void onBackPressed() {
        seekBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onConfirm() {
        bgView.setSelectedIndex(-3);
    }
}
