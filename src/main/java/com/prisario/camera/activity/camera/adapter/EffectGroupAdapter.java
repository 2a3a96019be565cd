/*
 * Shows each effect group as one page holding a five-column grid of its stickers. setGroups swaps
 * in the whole list and rebinds every page. Each page holder builds its inner StickerItemAdapter
 * once, passing on the shared mode and selection listener, and a rebind then only swaps the
 * sticker list. A bind that carries a payload keeps the stickers and only tells the inner grid to
 * redraw selection borders.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.recycler.EmptyRecyclerView;
import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;
import effect.EffectGroup;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class EffectGroupAdapter extends RecyclerView.Adapter {
	private final Activity activity;
	private List groups;
	private final StickerItemAdapter.OnStickerItemSelectedListener listener;
	private final LayoutInflater inflater;
	private final int mode;
	private final int decorationSpacing;

	public EffectGroupAdapter(int mode, Activity activity, StickerItemAdapter.OnStickerItemSelectedListener listener) {
		this.mode = mode;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.listener = listener;
        // The gap handed to every page's SpacingItemDecoration is computed once; 64 dp is about
        // 192 px on a screen of density 3.
        decorationSpacing = DensityUtil.dpToPx(activity, 64);
	}

	@Override
	public int getItemCount() {
		return CollectionUtil.size(groups);
	}

	public CharSequence getPageTitle(int position) {
		// Falls back to "Unknown" when CollectionUtil.isIndexInvalid rejects the position, so a
		// tab title request never reads past the list.
		return CollectionUtil.isIndexInvalid(groups, position) ? "Unknown" : ((EffectGroup) groups.get(position)).getName(activity);
	}

	public List getGroups() {
		return groups;
	}

	public void bindGroup(EffectGroupHolder holder, int position) {
		holder.setGroup((EffectGroup) groups.get(position));
	}

	public void bindGroupWithPayloads(EffectGroupHolder holder, int position, List payloads) {
	    // An empty payload list means a full bind that reloads the group's stickers.
	    if (payloads.isEmpty()) {
	        bindGroup(holder, position);
        } else {
            holder.updateSelect();
        }
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGroup((EffectGroupHolder) holder, position);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGroupWithPayloads((EffectGroupHolder) holder, position, payloads);
    }

	@Override
	public EffectGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EffectGroupHolder(inflater.inflate(R.layout.item_effect_group, parent, false));
	}

	public void setGroups(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public class EffectGroupHolder extends RecyclerView.ViewHolder {
		private final EmptyRecyclerView recyclerView;
		private final StickerItemAdapter adapter;

		private EffectGroup group;

		public EffectGroupHolder(View itemView) {
			super(itemView);
			recyclerView = itemView.findViewById(R.id.effect_item_recycler);
			// The inner grid and its adapter are made once per holder, so recycled holders reuse
			// them and setGroup only swaps the stickers.
			recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
			recyclerView.addItemDecoration(new SpacingItemDecoration(true, decorationSpacing));
			recyclerView.setEmptyView(itemView.findViewById(R.id.effect_item_empty));
			adapter = new StickerItemAdapter(inflater, mode);
			adapter.setOnStickerItemSelectedListener(listener);
			recyclerView.setAdapter(adapter);
		}

		public void setGroup(EffectGroup group) {
			this.group = group;
			adapter.setStickers(group.getStickers());
		}

		public void updateSelect() {
            if (adapter != null) {
                // Marks every sticker cell as changed with the "BORDER" payload, so a
                // payload-aware rebind can redraw borders without resetting the sticker list; with
                // 12 stickers the range starts at 0 with a count of 12.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "BORDER");
            }
        }
	}
}
