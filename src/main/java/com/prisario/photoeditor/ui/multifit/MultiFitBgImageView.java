/*
 * Wraps BgImagePanel with one group's picture paths and title, and a callback that calls
 * refreshBackground on the activity. Pictures reach the configure as they load; the strip only
 * learns of the group on confirm.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BgImagePanel;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.List;

/**
 * The pictures of one downloaded background group for every page; confirm marks the group (its
 * index) in the background strip.
 */
public class MultiFitBgImageView extends BgImagePanel {
    private final MultiFitConfigure configure;
    private final MultiFitBgView bgView;
    private final int index;

    public MultiFitBgImageView(final MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView bgView, int index, List<String> paths, String title) {
        super(activity, configure, new Runnable() {
            @Override
            public void run() {
                activity.refreshBackground();
            }
        }, title, paths, false);
        this.configure = configure;
        this.bgView = bgView;
        this.index = index;
    }

    public void attach(PanelHost host) {
        open(host);
    }

    @Override
    protected void onImageLoaded(String path, Bitmap bitmap) {
        // Each picture the base panel reports as loaded becomes the image background right away,
        // before any confirm.
        configure.setImageBg(bitmap);
    }

    @Override
    protected void onConfirm() {
        // A negative selectPosition counts as no picture picked, so the strip keeps its selection.
        if (selectPosition >= 0) {
            bgView.setSelectedIndex(index);
        }
    }
}
