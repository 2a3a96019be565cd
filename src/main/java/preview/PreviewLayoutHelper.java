package preview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lets the save screen's picture run under the status bar when it is taller than the space
 * below it.
 */
public final class PreviewLayoutHelper {

    private PreviewLayoutHelper() {
    }

    public static void init(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        setFullLayout(activity, false);
    }

    public static void setFullLayout(Activity activity, boolean full) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(full ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
    }
}
