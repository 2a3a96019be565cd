package com.prisario.camera.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;

import com.prisario.camera.config.peditor.LazyFilterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import filterdata.FilterManager;
import gpufilter.GpuFilter;

/** The filter strip's sets and names, the B&W filters' grey, and the adjust ranges. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolRulesTest {

    @Test
    public void filterStripSetsAndNames() {
        FilterManager manager = new FilterManager(new LazyFilterProvider(RuntimeEnvironment.getApplication()));
        assertEquals(11, manager.getFilterSets().size());
        assertEquals(200, manager.getFilters().size());
        // A set starts where its filters start; past the popular block a filter counts in its own
        // set, also one listed in popular (the daily set's first).
        assertEquals(54, manager.getFilterSetOffset(1));
        for (int set : new int[]{1, 4, 10}) {
            int offset = manager.getFilterSetOffset(set);
            assertEquals(set, manager.findFilterSetPosition((GpuFilter) manager.getFilters().get(offset), offset));
        }
        // Names: the letter of the filter's own set and its number, also in the popular block.
        assertEquals("D7", manager.getFilterName(((GpuFilter) manager.getFilters().get(0)).getThumbResId()));
        assertEquals("C8", manager.getFilterName(((GpuFilter) manager.getFilters().get(54)).getThumbResId()));
        // B&W filters are grey: equal red, green and blue rows.
        for (int i = manager.getFilterSetOffset(10); i < 200; i++) {
            float[] m = ((GpuFilter) manager.getFilters().get(i)).getColorMatrix().getArray();
            assertEquals(m[0], m[10], 1e-4f);
            assertEquals(m[1], m[6], 1e-4f);
        }
        assertArrayEquals(new ColorMatrix().getArray(), manager.getDefaultFilter().getColorMatrix().getArray(), 1e-6f);
    }

    @Test
    public void adjustRanges() {
        int[] values = new int[5];
        assertArrayEquals(new ColorMatrix().getArray(), AdjustFragment.createColorMatrix(values).getArray(), 1e-4f);
        values[AdjustFragment.BRIGHTNESS] = 100;
        assertEquals(80f, AdjustFragment.createColorMatrix(values).getArray()[4], 1e-3f);
        values[AdjustFragment.BRIGHTNESS] = 0;
        values[AdjustFragment.CONTRAST] = -100;
        assertEquals(0.5f, AdjustFragment.createColorMatrix(values).getArray()[0], 1e-4f);
        values[AdjustFragment.CONTRAST] = 0;
        values[AdjustFragment.SATURATION] = -100;
        float[] grey = AdjustFragment.createColorMatrix(values).getArray();
        assertEquals(grey[0], grey[5], 1e-4f);
        assertEquals(grey[0], grey[10], 1e-4f);
    }
}
