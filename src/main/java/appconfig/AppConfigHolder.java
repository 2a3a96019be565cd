package appconfig;

import settings.DefaultConfig;

/**
 * Holds the app's look configuration for the shared dialogs and screens.
 */
public class AppConfigHolder {
    private static final AppConfigHolder instance = new AppConfigHolder();
    private DefaultConfig config = new DefaultConfig();
    private boolean configSet;

    public static AppConfigHolder getInstance() {
        return instance;
    }

    /**
     * With replace false a config set before is kept.
     */
    public void setConfig(DefaultConfig config, boolean replace) {
        if (replace || !configSet) {
            this.config = config;
            configSet = true;
        }
    }

    public DefaultConfig getConfig() {
        return config;
    }
}
