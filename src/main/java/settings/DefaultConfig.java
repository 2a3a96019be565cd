package settings;

import c8.NightModeProvider;

/**
 * The app's look: a light theme in colour.
 */
public class DefaultConfig implements NightModeProvider {

    public boolean isDarkTheme() {
        return false;
    }

    public boolean isNoColor() {
        return false;
    }

    @Override
    public boolean isNightMode() {
        return false;
    }
}
