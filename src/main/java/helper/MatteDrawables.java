package helper;

import photo.beauty.sticker.ar.camera.R;

/**
 * The matte textures the background matte panels offer (tiled as a shader).
 */
public class MatteDrawables {
    public static final int[] ids = {R.drawable.matte_checker, R.drawable.matte_stripes, R.drawable.matte_dots,
            R.drawable.matte_lines, R.drawable.matte_grid, R.drawable.matte_waves};
}
