package app.resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * Layout resources under the names the freestyle menus read.
 */
public abstract class LayoutIds {

    public static final int layout_freestyle_bg = R.layout.layout_freestyle_bg;

    public static final int layout_freestyle_bg_matte = R.layout.layout_freestyle_bg_matte;

    public static final int layout_freestyle_border = R.layout.layout_freestyle_border;
}
