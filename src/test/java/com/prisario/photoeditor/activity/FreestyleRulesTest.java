/*
 * Checks the freestyle layouts that FreestyleLayoutHelper provides for 1 to 10 photos, and the
 * page sizes that MultiFitConfigure and MultiFitView.fitRect give for each ratio. No activity is
 * started.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.lb.library.LibraryApp;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayoutHelper;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The freestyle layouts read from the asset, and the multi-fit page sizes per ratio. */
@RunWith(RobolectricTestRunner.class)
public class FreestyleRulesTest {

    @Test
    public void everyPhotoCountHasLayoutsWithAPlacePerPhoto() {
        // The library is initialised with the Robolectric application only if no application is
        // set yet, since it may already be in place.
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(RuntimeEnvironment.getApplication());
        }
        for (int amount = 1; amount <= 9; amount++) {
            List<FreestyleLayout> layouts = FreestyleLayoutHelper.get().getLayouts(amount);
            assertFalse(layouts.isEmpty());
            // The default layout for a given count is the first layout in its list.
            assertEquals(layouts.get(0), FreestyleLayoutHelper.get().getDefaultLayout(amount));
            for (FreestyleLayout layout : layouts) {
                assertEquals(amount, layout.getAmount());
                assertEquals(amount, layout.getPlaces().size());
                for (FreestyleLayout.Place place : layout.getPlaces()) {
                    // Each place's x and y lie strictly between 0 and 1, and its size lies in (0,
                    // 1].
                    assertTrue(place.getX() > 0 && place.getX() < 1 && place.getY() > 0 && place.getY() < 1);
                    assertTrue(place.getSize() > 0 && place.getSize() <= 1);
                }
            }
        }
        // A count of ten has no layouts.
        assertTrue(FreestyleLayoutHelper.get().getLayouts(10).isEmpty());
    }

    @Test
    public void pagesKeepTheRatioOnTheirLongerSide() {
        MultiFitConfigure configure = new MultiFitConfigure(RuntimeEnvironment.getApplication());
        float[] ratios = {1f, 3f / 4f, 16f / 9f, 9f / 16f};
        int[][] sizes = {{1080, 1080}, {810, 1080}, {1080, 608}, {608, 1080}};
        for (int i = 0; i < ratios.length; i++) {
            configure.setRatio(ratios[i]);
            // The ratio is width over height, and the longer side becomes 1080. A ratio of 3:4
            // gives 1080 * 3 / 4 = 810 wide, and 16:9 gives 1080 / (16 / 9) = 607.5, which is
            // expected as 608.
            int[] size = configure.getPageSize(1080);
            assertEquals(sizes[i][0], size[0]);
            assertEquals(sizes[i][1], size[1]);
        }
        // On screen the page box is the largest of its ratio centred in the square cell.
        assertEquals(new Rect(125, 0, 875, 1000), MultiFitView.fitRect(1000, 1000, 3f / 4f));
        assertEquals(new Rect(0, 218, 1000, 781), MultiFitView.fitRect(1000, 1000, 16f / 9f));
    }
}
