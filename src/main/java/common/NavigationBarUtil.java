/*
 * Measures the navigation bar from the gap between the display's real height and the height it
 * shows to the app.
 */
package common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /**
     * The height of the navigation bar below the content, 0 when there is none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // Only heights are compared, so when the shown height equals the real one, for example
        // both 2400, the result is 0.
        if (real.heightPixels <= shown.heightPixels) {
            return 0;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The system dimension is preferred; when it is not found the gap is used, so real 2400
        // and shown 2280 give 120.
        return id > 0 ? resources.getDimensionPixelSize(id) : real.heightPixels - shown.heightPixels;
    }
}
