package resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * Layouts under the names their readers use (= the R value). Shared: add one line per name.
 */
public final class LayoutIds {
    public static final int fragment_shop_frame = R.layout.fragment_shop_list;
    public static final int fragment_shop_resources = R.layout.fragment_shop_list;
    public static final int fragment_image_preview = R.layout.fragment_image_preview;
}
