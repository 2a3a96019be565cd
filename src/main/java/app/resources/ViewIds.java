/*
 * Republishes view ids from R.id under the same names, so callers can look them up without
 * importing R; a value matches a view only in a tree inflated from a layout that declares that id.
 */
package app.resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * View ids under the names the freestyle menus read.
 */
public abstract class ViewIds {

    public static final int title_done = R.id.title_done;

    public static final int title_back = R.id.title_back;

    public static final int panel_container = R.id.panel_container;

    public static final int bg_recyclerView = R.id.bg_recyclerView;

    public static final int ratio_seek_bar_blur = R.id.ratio_seek_bar_blur;

    public static final int freestyle_bg_matte_list = R.id.freestyle_bg_matte_list;

    public static final int menu_close = R.id.menu_close;

    public static final int ratio_seek_bar = R.id.ratio_seek_bar;

    public static final int border_recyclerView = R.id.border_recyclerView;
}
