package com.prisario.camera.model.download;

/**
 * Fonts of the text sticker: family names that Typeface.create resolves. Index 0 is the default.
 */
public class FontManager {

    public static final String[] FONTS = {"sans-serif", "serif", "monospace", "sans-serif-condensed",
            "sans-serif-light", "sans-serif-medium", "sans-serif-black", "casual", "cursive", "serif-monospace"};
}
