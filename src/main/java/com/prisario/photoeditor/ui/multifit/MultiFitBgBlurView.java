package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;

import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.ui.base.BgBlurPanel;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;

/**
 * Blurred background (entry -3): one picture for every page (the photos, or one added through
 * the photo selection, request 51), or, until one is chosen, each page's own photo; the blur level
 * comes from the activity's blur seek bar, shown while the panel is open.
 */
public class MultiFitBgBlurView extends BgBlurPanel {
    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;
    private final MultiFitBgView bgView;

    public MultiFitBgBlurView(final MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView bgView) {
        super(activity, configure, new Runnable() {
            @Override
            public void run() {
                activity.refreshBackground();
            }
        }, photoPaths(activity.getPhotos()), ResourceIds.blurSeekBar);
        this.activity = activity;
        this.configure = configure;
        this.bgView = bgView;
    }

    private static List<String> photoPaths(List<MultiFitPhoto> photos) {
        List<String> paths = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            paths.add(photo.getRealPath());
        }
        return paths;
    }

    public void attach(PanelHost host) {
        open(host, new SeekBarChangeListener() {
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

    @Override
    public void setData() {
        seekBar.setProgress(configure.getBlurProgress());
        selectPosition = lastBgImagePath == null ? -1 : paths.indexOf(lastBgImagePath);
        refreshList();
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
    protected void onConfirm() {
        bgView.setSelectedIndex(-3);
    }
}
