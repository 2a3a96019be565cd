package utils;

/**
 * Whether a press may open the full photo preview; the editor turns it off while one is shown.
 */
public class PreviewHelper {

    private static final PreviewHelper INSTANCE = new PreviewHelper();
    private boolean enabled = true;

    public static PreviewHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
