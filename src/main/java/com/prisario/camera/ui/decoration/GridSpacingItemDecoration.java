package com.prisario.camera.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the items of a grid or list. includeEdge also puts the gap around the
 * outer items; vertical tells whether the list scrolls vertically (rows) or horizontally.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;
    private final boolean vertical;
    private final int startMargin;
    private final int endMargin;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge, boolean vertical) {
        this(spacing, includeEdge, vertical, 0, 0);
    }

    /**
     * startMargin and endMargin are added across the list (left and right of rows in a vertical
     * list, above and below the items in a horizontal one).
     */
    public GridSpacingItemDecoration(int spacing, boolean includeEdge, boolean vertical, int startMargin, int endMargin) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.vertical = vertical;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        int start;
        int end;
        int before;
        int after;
        if (includeEdge) {
            start = spacing - column * spacing / spanCount;
            end = (column + 1) * spacing / spanCount;
            before = position < spanCount ? spacing : 0;
            after = spacing;
        } else {
            start = column * spacing / spanCount;
            end = spacing - (column + 1) * spacing / spanCount;
            before = position >= spanCount ? spacing : 0;
            after = 0;
        }
        start += startMargin - column * (startMargin + endMargin) / spanCount;
        end += (column + 1) * (startMargin + endMargin) / spanCount - startMargin;
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
