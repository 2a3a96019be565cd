package theme;

import android.view.View;
import android.view.ViewGroup;

public final class ThemeUtil {

    private ThemeUtil() {
    }

    /**
     * The camera screens: the full-screen preview (ratio 0) lies under the bars, the other ratios
     * leave black bars. The edit screen (camera false) has the light theme.
     */
    public static ThemeInfo createTheme(int resize, boolean camera) {
        if (!camera) {
            return new ThemeInfo(ThemeInfo.TYPE_LIGHT);
        }
        return new ThemeInfo(resize == 0 ? ThemeInfo.TYPE_FULL : ThemeInfo.TYPE_FRAMED);
    }

    /**
     * The save screen: a portrait picture in the full ratio fills the screen like the preview did.
     */
    public static ThemeInfo getTheme(boolean landscape, int resize) {
        return new ThemeInfo(resize == 0 && !landscape ? ThemeInfo.TYPE_FULL : ThemeInfo.TYPE_FRAMED);
    }

    /**
     * Walks the tree and hands every view with a String tag to the explainer.
     */
    public static void applyTheme(View view, ThemeInfo themeInfo, ThemeTagExplainer explainer) {
        if (view == null || themeInfo == null) {
            return;
        }
        if (view.getTag() instanceof String) {
            explainer.explainTag(themeInfo, view.getTag(), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), themeInfo, explainer);
            }
        }
    }
}
