package resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * View ids under the names the collage background panels read (= the R value).
 */
public final class ResIds {
    public static final int confirm_button = R.id.confirm_button;
    public static final int back_button = R.id.back_button;
    public static final int panel_container = R.id.panel_container;
    public static final int bg_group_list = R.id.bg_group_list;
    public static final int blur_seek_bar = R.id.blur_seek_bar;
    public static final int title_text = R.id.title_text;
    public static final int bg_image_list = R.id.bg_image_list;
    public static final int bg_matte_list = R.id.bg_matte_list;
}
