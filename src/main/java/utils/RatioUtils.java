package utils;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop ratios: first the free crop (position 1, the size the user drags or types), then the
 * fixed ratios.
 */
public class RatioUtils {

    private static final float[][] FIXED = {{1, 1}, {4, 5}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}};

    public static List<RatioEntity> getRatios(Context context) {
        List<RatioEntity> ratios = new ArrayList<>();
        ratios.add(new RatioEntity(1, -1, -1));
        for (int i = 0; i < FIXED.length; i++) {
            ratios.add(new RatioEntity(i + 2, FIXED[i][0], FIXED[i][1]));
        }
        return ratios;
    }
}
