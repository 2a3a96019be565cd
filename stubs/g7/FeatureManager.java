// Part of the camera device stand-in: a camera feature service whose job the code does not show (init,
// reset after a focus, release); it holds the context and does nothing else.
package g7;

import android.content.Context;

public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    private Context context;

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void resetFocus() {
    }

    public void release() {
        context = null;
    }
}
