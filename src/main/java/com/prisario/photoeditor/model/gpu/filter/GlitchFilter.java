package com.prisario.photoeditor.model.gpu.filter;

import android.graphics.Bitmap;

/**
 * A glitch effect of the glitch menus. This base is the "none" entry: apply returns the picture
 * unchanged. Filters compare by identity, so a menu finds the selected entry of its own list.
 */
public class GlitchFilter {
    private String name;
    private int thumbRes;

    public GlitchFilter(String name, int thumbRes) {
        this.name = name;
        this.thumbRes = thumbRes;
    }

    public String getName() {
        return name;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public Bitmap apply(Bitmap source) {
        return source;
    }
}
