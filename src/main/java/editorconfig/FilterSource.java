/*
 * Declares what the editor asks of a filter provider: lists of filters and filter sets, lookups by
 * category position, and a default filter.
 */
package editorconfig;

import java.util.List;

import gpufilter.GpuFilter;

/**
 * The editor's filters, grouped in numbered categories.
 */
public interface FilterSource {

    List getFilters();

    int getCategoryOffset(int category);

    int getCategoryIndex(int index);

    int getCategoryOf(GpuFilter filter, int index);

    GpuFilter getDefaultFilter();

    List getAllFilters();

    List getFilterSets();
}
