package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import photo.beauty.sticker.ar.camera.R;

/**
 * A panel filled with the accent colour while its colour is enabled (the start), grey otherwise.
 */
public class ColorLinearLayout extends LinearLayout {

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorEnabled(true);
    }

    public void setColorEnabled(boolean enabled) {
        setBackgroundColor(ContextCompat.getColor(getContext(), enabled ? R.color.colorAccent : R.color.gallery_thumb_background));
    }
}
