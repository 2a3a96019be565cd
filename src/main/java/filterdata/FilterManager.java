package filterdata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import editorconfig.FilterSource;
import filterset.FilterSet;
import gpufilter.GpuFilter;

/**
 * The filter tool's view of the app's FilterSource: one strip of every filter (the popular block
 * first, then each category), the sets that head the categories, and the filters' names.
 */
public class FilterManager {

    private final FilterSource source;
    private final List filters;
    private final List filterSets;
    /**
     * Filter names by thumbnail: the letter of the filter's own set and its number ("C8").
     */
    private final Map<Integer, String> names = new HashMap<>();

    public FilterManager(FilterSource source) {
        this.source = source;
        this.filters = source.getAllFilters();
        this.filterSets = source.getFilterSets();
        // Categories 1 to 10 hold each filter once (category 0 repeats some of them).
        for (int category = 1; category < filterSets.size(); category++) {
            int end = category + 1 < filterSets.size() ? source.getCategoryOffset(category + 1) : filters.size();
            String letter = ((FilterSet) filterSets.get(category)).getLetter();
            for (int i = source.getCategoryOffset(category); i < end; i++) {
                GpuFilter filter = (GpuFilter) filters.get(i);
                names.put(filter.getThumbResId(), letter + filter.getName().replaceAll("[^0-9]", ""));
            }
        }
    }

    public List getFilters() {
        return filters;
    }

    public List getFilterSets() {
        return filterSets;
    }

    /**
     * The set (category) a row of the strip belongs to.
     */
    public int findFilterSetPosition(GpuFilter filter, int position) {
        return source.getCategoryOf(filter, position);
    }

    public String getFilterName(int thumbRes) {
        return names.get(thumbRes);
    }

    /**
     * The strip position where a set begins.
     */
    public int getFilterSetOffset(int setPosition) {
        return source.getCategoryOffset(setPosition);
    }

    public GpuFilter getDefaultFilter() {
        return source.getDefaultFilter();
    }
}
