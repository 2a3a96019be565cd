/*
 * A Glide target that hands each decoded bitmap straight to the BgHost given when it was made.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.entity.BgHost;

/**
 * Shows a loaded background-group image as the host's (sharp) background.
 */
public class CollageBgTarget extends CustomTarget<Bitmap> {
    private BgHost host;

    public CollageBgTarget(BgHost host) {
        this.host = host;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        host.setImageBg(resource);
    }

    /**
     * Clearing the load leaves the host untouched, so the bitmap it last got stays set.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
