/*
 * Keeps the chosen item and the list's scroll snapshot for each beauty tab index, so a list can be
 * put back where it was when its tab is shown again.
 */
package com.prisario.camera.activity.camera.bottom;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.face.entity.BeautyItem;

/**
 * What each beauty tab had: the selected item and the scroll position of the list.
 */
class BeautyViewState {

    private final SparseArray<BeautyItem> items = new SparseArray<>();
    /**
     * These are layout manager snapshots keyed by tab, and a tab that was never saved has no
     * entry.
     */
    private final SparseArray<Parcelable> scrollStates = new SparseArray<>();

    public BeautyItem getItem(int page) {
        return items.get(page);
    }

    public void setItem(int page, BeautyItem item) {
        items.put(page, item);
    }

    public void saveState(RecyclerView recyclerView, int page) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager there is nothing to save, and any older snapshot for the tab is
        // kept.
        if (layoutManager != null) {
            scrollStates.put(page, layoutManager.onSaveInstanceState());
        }
    }

    public void restoreState(RecyclerView recyclerView, int page) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Parcelable state = scrollStates.get(page);
        if (layoutManager != null) {
            if (state != null) {
                layoutManager.onRestoreInstanceState(state);
            } else {
                // A tab with no saved state starts at the top instead of inheriting the previous
                // tab's scroll.
                layoutManager.scrollToPosition(0);
            }
        }
    }
}
