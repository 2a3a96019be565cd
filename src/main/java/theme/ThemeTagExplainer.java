package theme;

import android.view.View;

/**
 * Styles one tagged view of a tree for a theme (see ThemeUtil.applyTheme).
 */
public interface ThemeTagExplainer {

    void explainTag(ThemeInfo themeInfo, Object tag, View view);
}
