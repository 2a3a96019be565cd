package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import photo.beauty.sticker.ar.camera.R;

/**
 * An icon tinted with the accent colour while its colour is enabled, grey otherwise.
 */
public class ColorImageView extends AppCompatImageView {

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorEnabled(boolean enabled) {
        setColorFilter(ContextCompat.getColor(getContext(), enabled ? R.color.colorAccent : R.color.gallery_thumb_background));
    }
}
