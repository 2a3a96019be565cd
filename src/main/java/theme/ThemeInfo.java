/*
 * Turns one of three theme types into the flags and ARGB colours the screens draw with. Every
 * getter derives its answer only from the single themeType field, so equal types give equal
 * answers. equals and hashCode follow that field. Callers create instances through ThemeUtil
 * rather than keeping one shared object.
 */
package theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The colours of the camera, save and edit screens. TYPE_FULL: the preview fills the screen and
 * the bars lie over it (transparent, shadowed white icons). TYPE_FRAMED: the preview sits between
 * black bars. TYPE_LIGHT: the edit screen, white panels with dark text.
 */
public class ThemeInfo {

    public static final int TYPE_FULL = 0;
    public static final int TYPE_FRAMED = 1;
    public static final int TYPE_LIGHT = 2;

    public static final int COLOR_ACCENT = 0xFFFF4F7B;
    private static final int COLOR_DARK_TEXT = 0xFF222222;
    private static final int COLOR_DARK_SECONDARY = 0xFF888888;
    private static final int COLOR_LIGHT_SECONDARY = 0xB3FFFFFF;
    /**
     * These are keys that getSecondaryColorKey hands out and getColor reads back. Any key other
     * than KEY_SECONDARY_DARK, including an unknown one, yields the dark grey.
     */
    private static final int KEY_SECONDARY_DARK = 1;
    private static final int KEY_SECONDARY_LIGHT = 2;

    private final int themeType;

    public ThemeInfo(int themeType) {
        this.themeType = themeType;
    }

    public int getThemeType() {
        return themeType;
    }

    public boolean isTransparentTop() {
        return themeType == TYPE_FULL;
    }

    public boolean hasTopBackground() {
        return themeType != TYPE_FULL;
    }

    public boolean isShadowStyle() {
        return themeType == TYPE_FULL;
    }

    public boolean hasBackground() {
        return themeType != TYPE_FULL;
    }

    public boolean isDarkTheme() {
        return themeType != TYPE_LIGHT;
    }

    public boolean isDark() {
        return themeType != TYPE_LIGHT;
    }

    public boolean isOverlayDark() {
        return themeType != TYPE_LIGHT;
    }

    public boolean getTextColorMode() {
        return true;
    }

    public int getStatusBarColor() {
        return themeType == TYPE_LIGHT ? Color.WHITE : Color.BLACK;
    }

    /**
     * Icon tint of the top bar: white over the preview, white on the black bar too.
     */
    public int colorFor(boolean onBackground) {
        // Only the light theme with onBackground true gives dark icons. For example, TYPE_LIGHT
        // with false, or TYPE_FRAMED with true, both give white.
        return onBackground && themeType == TYPE_LIGHT ? COLOR_DARK_TEXT : Color.WHITE;
    }

    public int getContentColor(boolean shadow) {
        // A shadow forces white even on the light theme. Only TYPE_LIGHT without a shadow gets
        // dark text.
        return shadow || isDark() ? Color.WHITE : COLOR_DARK_TEXT;
    }

    public int getTextColor(boolean dark) {
        return dark ? Color.WHITE : COLOR_DARK_TEXT;
    }

    public int getSelectedColor() {
        return COLOR_ACCENT;
    }

    public int getSelectedColor(boolean background) {
        // Only TYPE_FULL with background false gives white. For example, TYPE_FRAMED with false
        // still gets the accent, since it is not shadow style.
        return background || !isShadowStyle() ? COLOR_ACCENT : Color.WHITE;
    }

    public int getThemeColor() {
        return COLOR_ACCENT;
    }

    public int getPrimaryColor() {
        return COLOR_ACCENT;
    }

    public int getSecondaryColorKey() {
        // The two dark types map to the light secondary colour through getColor. TYPE_LIGHT maps
        // to the dark grey.
        return isDark() ? KEY_SECONDARY_DARK : KEY_SECONDARY_LIGHT;
    }

    public int getColor(int key) {
        return key == KEY_SECONDARY_DARK ? COLOR_LIGHT_SECONDARY : COLOR_DARK_SECONDARY;
    }

    public int getBackgroundColor() {
        return themeType == TYPE_LIGHT ? Color.WHITE : Color.BLACK;
    }

    /**
     * Over the full-screen preview the panels are see-through black.
     */
    public int getBackgroundColor(int overlay) {
        // overlay is not read. TYPE_LIGHT gives white, TYPE_FULL gives see-through black, and
        // TYPE_FRAMED gives opaque black.
        if (themeType == TYPE_LIGHT) {
            return Color.WHITE;
        }
        return themeType == TYPE_FULL ? 0x99000000 : Color.BLACK;
    }

    public int getBottomBackgroundColor() {
        return themeType == TYPE_LIGHT ? Color.WHITE : 0xCC000000;
    }

    public int getDividerColor(boolean dark) {
        return dark ? 0x1AFFFFFF : 0x1A000000;
    }

    public int getBeautyDividerColor(boolean light) {
        return light ? 0x33000000 : 0x33FFFFFF;
    }

    public Drawable getExpandedBackground(int overlay) {
        // Builds a new drawable on each call, so callers do not share one instance.
        return new ColorDrawable(getBackgroundColor(overlay));
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks at the type alone, so new ThemeInfo(TYPE_FULL) equals any other TYPE_FULL
        // instance.
        return o instanceof ThemeInfo && ((ThemeInfo) o).themeType == themeType;
    }

    @Override
    public int hashCode() {
        return themeType;
    }
}
