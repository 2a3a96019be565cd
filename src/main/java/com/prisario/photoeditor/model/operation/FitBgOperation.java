/*
 * A Glide target that hands a loaded bitmap to a BgHost as its blurred background and resets the
 * host's blur progress to 0.
 */
package com.prisario.photoeditor.model.operation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.entity.BgHost;

/**
 * Receives an already blurred picture (ImageLoader.loadBlurImage) and makes it the host's
 * background.
 */
public class FitBgOperation extends CustomTarget<Bitmap> {
    private BgHost host;

    public FitBgOperation(BgHost host) {
        this.host = host;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        host.setBlurBg(resource);
        host.setBlurProgress(0);
    }

    /**
     * Clearing the load does nothing here, so the host keeps the background it was given.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
