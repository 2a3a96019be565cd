/*
 * Adds nothing to GridLayoutManager; this constructor gives a vertical, non-reversed grid of
 * spanCount columns.
 */
package com.lfj.common.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid that scrolls.
 */
public class CanScrollGridLayoutManager extends GridLayoutManager {

    public CanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
