/*
 * Pages the watermark groups, one vertical four-column grid per group, and holds the selection
 * state that the item grids share: the selected watermark, its page, and a pending watermark
 * recorded when a download starts. Each full page bind gives the grid a new WatermarkItemAdapter
 * wired to this adapter and the overlay. When selection changes, refreshSelection sends payload 1
 * to the old and new pages, and bindPageWithPayloads passes it into that page's item adapter so
 * every cell redraws its border and the page's spacing is reset. It also shows the bottom view
 * only while the visible page holds a downloaded selection.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkInfo;
import com.lb.library.DensityUtil;
import com.lb.library.LibraryApp;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class WatermarkPagerAdapter extends RecyclerView.Adapter {
	private final BaseActivity activity;
	private final WatermarkBottomOverlay overlay;
	private List watermarkGroups;
	private final SpacingItemDecoration largeDecoration;
	private final SpacingItemDecoration smallDecoration;
	private WatermarkInfo pendingWatermark;
	private WatermarkInfo selectedWatermark;
	/**
	 * A value of -1 means no page has a selection; refreshSelection and updateDecoration compare
	 * it with page positions.
	 */
	private int selectedPosition = -1;
	private final View bottomView;

	public WatermarkPagerAdapter(BaseActivity activity, WatermarkBottomOverlay overlay, View view) {
		this.activity = activity;
		this.overlay = overlay;
		bottomView = view;
		// Both decoration instances are shared by every page. The large one, built with true and
		// 64 dp, stays on each grid for good. The small one, built with false and 48 dp, is added
		// only to the page holding a downloaded selection.
		largeDecoration = new SpacingItemDecoration(true, DensityUtil.dpToPx(LibraryApp.getInstance().getApplication(), 64));
		smallDecoration = new SpacingItemDecoration(false, DensityUtil.dpToPx(LibraryApp.getInstance().getApplication(), 48));

	}

	@Override
	public int getItemCount() {
		return watermarkGroups == null ? 0 : watermarkGroups.size();
	}

	public CharSequence getPageTitle(int position) {
		String name = ((WatermarkGroup) watermarkGroups.get(position)).getName();
		// Five known group names map to localized strings, and any other name is shown as it is;
		// the position must index the list.
		if ("Travel".equals(name)) {
			return activity.getResources().getString(R.string.watermark_travel);
		} else if ("Food".equals(name)) {
			return activity.getResources().getString(R.string.watermark_food);
		} else if ("Daily".equals(name)) {
			return activity.getResources().getString(R.string.watermark_daily);
		} else if ("Date".equals(name)) {
			return activity.getResources().getString(R.string.watermark_date);
		} else if ("Work".equals(name)) {
			return activity.getResources().getString(R.string.watermark_work);
		}
		return name;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPage((WatermarkPagerHolder) holder, position);
	}

	public WatermarkInfo getPendingWatermark() {
		return pendingWatermark;
	}

    public WatermarkInfo getSelectedWatermark() {
	    return selectedWatermark;
    }

	public WatermarkBottomOverlay getOverlay() {
	    return overlay;
    }

	public void refreshSelection(int selectedPosition) {
		if (selectedPosition >= 0) {
			// The argument is the page selected before the change and the field holds the current
			// one. Both get payload 1, so a move from page 0 to page 2 redraws both pages, and -1
			// on either side is skipped.
			notifyItemChanged(selectedPosition, 1);
		}
        boolean hasSelection = selectedWatermark != null && selectedWatermark.isDownloaded();
        if (this.selectedPosition == overlay.getWatermarkViewPager().getCurrentItem()) {
            // INVISIBLE rather than GONE keeps the bottom view's space in the layout while it is
            // hidden.
            bottomView.setVisibility(hasSelection ? View.VISIBLE : View.INVISIBLE);
        } else {
            bottomView.setVisibility(View.INVISIBLE);
        }
		if (this.selectedPosition >= 0) {
			notifyItemChanged(this.selectedPosition, 1);
		}

	}

	public void bindPage(WatermarkPagerHolder holder, int position) {
		holder.bindGroup((WatermarkGroup) watermarkGroups.get(position), position);
	}

    public void bindPageWithPayloads(WatermarkPagerHolder holder, int position, List payloads) {
	    if (payloads.isEmpty()) {
	        super.onBindViewHolder(holder, position, payloads);
        } else {
	        holder.bind(position);
        }
    }

	@Override
	public WatermarkPagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WatermarkPagerHolder(LayoutInflater.from(activity).inflate(R.layout.watermark_pager, parent, false));
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setGroups(List filterGroups) {
		watermarkGroups = filterGroups;
		notifyDataSetChanged();
	}

	public void setPendingWatermark(WatermarkInfo watermark, int position) {
		watermark.setPosition(position);
		pendingWatermark = watermark;
	}

	public void setSelectedWatermark(WatermarkInfo watermark) {
		this.selectedWatermark = watermark;
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPageWithPayloads((WatermarkPagerHolder) holder, position, payloads);
    }

    class WatermarkPagerHolder extends RecyclerView.ViewHolder {
	    private final RecyclerView pageView;

		public WatermarkPagerHolder(View itemView) {
			super(itemView);
			pageView = (RecyclerView) itemView;
			pageView.setLayoutManager(new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false));
			// Without an item animator, the payload-driven change notifications redraw borders in
			// place instead of running the default change animation.
			pageView.setItemAnimator(null);
			pageView.addItemDecoration(largeDecoration);
		}

        public void bind(int position) {
            RecyclerView.Adapter adapter = pageView.getAdapter();
            if (adapter != null) {
                // Payload 1 reaches WatermarkItemAdapter.bindItemWithPayloads, which only redraws
                // each cell's border; a page that has not yet been given an adapter is skipped.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                updateDecoration(position);
            }
        }

		public void bindGroup(WatermarkGroup group, int position) {
			// A fresh item adapter is made on each full bind; it shares this adapter's selection
			// state and reports to the overlay.
			WatermarkItemAdapter adapter = new WatermarkItemAdapter(group, activity, WatermarkPagerAdapter.this);
			adapter.setListener(overlay);
			pageView.setAdapter(adapter);
			updateDecoration(position);
		}

        public void updateDecoration(int position) {
            // Removing first keeps the shared small decoration from being added twice to one grid
            // on repeated binds, and takes it off pages that no longer hold the downloaded
            // selection.
            pageView.removeItemDecoration(smallDecoration);
            if (selectedWatermark != null && selectedWatermark.isDownloaded() && selectedPosition == position) {
                pageView.addItemDecoration(smallDecoration);
            }
        }
    }

}
