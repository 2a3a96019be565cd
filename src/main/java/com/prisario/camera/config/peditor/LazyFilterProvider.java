/*
 * Implements the editor's filter source by forwarding every call to a PhotoFilterProvider that is
 * built only on first use. Creating this object at startup costs nothing beyond keeping the
 * context.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import java.util.List;

import editorconfig.FilterSource;
import gpufilter.GpuFilter;

public class LazyFilterProvider implements FilterSource {

    private final Context context;
    private PhotoFilterProvider filterProvider;

    public LazyFilterProvider(Context context) {
        this.context = context;
    }



    @Override
    public List getFilters() {
        return getProvider().getFilters();
    }

    @Override
    public int getCategoryOffset(int category) {
        return getProvider().getCategoryOffset(category);
    }

    @Override
    public int getCategoryIndex(int index) {
        return getProvider().getCategoryIndex(index);
    }

    @Override
    public int getCategoryOf(GpuFilter filter, int index) {
        return getProvider().getCategoryOf(filter, index);
    }

    @Override
    public GpuFilter getDefaultFilter() {
        return getProvider().getDefaultFilter();
    }

    @Override
    public List getAllFilters() {
        return getProvider().getAllFilters();
    }

    @Override
    public List getFilterSets() {
        return getProvider().getFilterSets();
    }

    /**
     * 滤镜懒加载
     */
    public PhotoFilterProvider getProvider() {
        // The first call, from any getter, builds the provider with the stored context. Later
        // calls reuse it, so the lists it fills lazily persist across calls.
        if (filterProvider == null)
            filterProvider = new PhotoFilterProvider(context);
        return filterProvider;
    }
}
