package app.attrs;

import photo.beauty.sticker.ar.camera.R;

/**
 * Styleable attribute sets of the app's custom views, read by index.
 */
public class AttrIds {
    public static final int[] preferenceItemView = R.styleable.PreferenceItemView;
    public static final int[] beautySeekBar = R.styleable.BeautySeekBar;
}
