package resources;

import photo.beauty.sticker.ar.camera.R;

/**
 * String ids under the names the editor's panels read (= the R value).
 */
public final class StringRes {
    public static final int mosaicClassic = R.string.mosaic_classic;
    public static final int mosaicColours = R.string.mosaic_colours;
    public static final int mosaicPatterns = R.string.mosaic_patterns;
    public static final int mosaicText = R.string.mosaic_text;
    public static final int mosaicHappy = R.string.mosaic_happy;
    public static final int mosaicHoney = R.string.mosaic_honey;
}
