package com.prisario.camera.activity.camera.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Room at one end of a grid, so the take button or the panel below does not cover items: below the
 * last row (bottom true) or above the first row (bottom false).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean bottom;
    private final int space;

    public SpacingItemDecoration(boolean bottom, int space) {
        this.bottom = bottom;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        if (position < 0) {
            return;
        }
        if (bottom) {
            int lastRowStart = count - ((count - 1) % spanCount + 1);
            if (position >= lastRowStart) {
                outRect.bottom += space;
            }
        } else if (position < spanCount) {
            outRect.top += space;
        }
    }
}
