package resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * View ids under the names their readers use (= the R value). Shared: add one line per name.
 */
public final class ViewIds {
    public static final int recycler_view = R.id.recycler_view;
    public static final int touch_image_view = R.id.touch_image_view;
}
