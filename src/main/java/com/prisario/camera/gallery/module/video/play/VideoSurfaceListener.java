/*
 * Wraps each new SurfaceTexture of the TextureView in a Surface for the shared VideoPlayManager,
 * and hands it null once the texture is destroyed, so the player never draws on a dead surface.
 * Size changes and frame updates need no action.
 */
package com.prisario.camera.gallery.module.video.play;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Hands a TextureView's surface to VideoPlayManager while it exists, so the video is drawn there.
 */
public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VideoPlayManager.getInstance().setSurface(new Surface(surface));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VideoPlayManager.getInstance().setSurface(null);
        // True lets the TextureView release the texture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
