/*
 * Holds one shared, fixed list of twenty colour ints, built on the first getInstance call;
 * getColors returns that same list every time.
 */
package palette;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The fixed colour palette the editors' colour rows offer.
 */
public class ColorManager {
    private static ColorManager instance;
    private final List<Integer> colors;

    private ColorManager() {
        // Wrapped as unmodifiable, so callers of getColors can't change it: an add, remove or set
        // on it throws UnsupportedOperationException.
        colors = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(0xFFFFFFFF, 0xFF000000, 0xFF8E8E8E,
                0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
                0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
                0xFF795548)));
    }

    public static ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
