/*
 * Lists mosaic groups, each row holding its own eight-column grid of mosaic items driven by a
 * nested MosaicAdapter that is created once per holder and shares the single MosaicListener passed
 * to this adapter. A full bind hands the group's mosaic list to that nested adapter. A "check"
 * payload from notifyCheckChanged takes the partial path instead, which only asks each nested
 * adapter to refresh its check state rather than resetting its list.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;

import java.util.List;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class MosaicGroupAdapter extends RecyclerView.Adapter {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List groups;
    private MosaicAdapter.MosaicListener listener;

    public static class MosaicGroupHolder extends RecyclerView.ViewHolder {
        private final BaseActivity activity;
        private final MosaicAdapter mosaicAdapter;
        private final RecyclerView recyclerView;

        /**
         * Decoration, layout manager and nested adapter are set up here, once per holder, so
         * rebinding a recycled holder never stacks a second spacing decoration; the spacing is 4dp
         * converted to pixels for this activity's density.
         */
        public MosaicGroupHolder(BaseActivity activity, View itemView, MosaicAdapter.MosaicListener mosaicListener) {
            super(itemView);
            this.activity = activity;
            this.recyclerView = itemView.findViewById(ResourceIds.mosaic_recycler_view);
            this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(activity, 4.0f), true, true));
            this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 8));
            this.mosaicAdapter = new MosaicAdapter(activity, mosaicListener);
            this.recyclerView.setAdapter(this.mosaicAdapter);
        }

        public void bindGroup(MosaicGroup mosaicGroup) {
            this.mosaicAdapter.setMosaicList(mosaicGroup.getMosaicList());
        }

        /**
         * Forwards to the nested adapter's notifyCheckChanged, so its items are updated without
         * setMosaicList being called again.
         */
        public void refreshCheck(int checkPosition) {
            this.mosaicAdapter.notifyCheckChanged();
        }
    }

    public MosaicGroupAdapter(BaseActivity activity, List groupList, MosaicAdapter.MosaicListener listener) {
        this.activity = activity;
        this.groups = groupList;
        this.listener = listener;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getItemCount() {
        return CollectionUtil.size(this.groups);
    }

    /**
     * Marks every group with the "check" payload, so each bound group takes
     * bindGroupHolderPartially's refresh path rather than a full rebind.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindGroupHolder(MosaicGroupHolder holder, int position) {
        holder.bindGroup((MosaicGroup) this.groups.get(position));
    }

    /**
     * An empty payload list goes through the base adapter, which falls back to the two-argument
     * onBindViewHolder and so to a full bindGroupHolder; any payload at all is treated as a check
     * refresh.
     */
    public void bindGroupHolderPartially(MosaicGroupHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck(position);
        }
    }

    public MosaicGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicGroupHolder(this.activity, this.inflater.inflate(ResIdsPrimary.item_mosaic_group, parent, false), this.listener);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupHolder((MosaicGroupHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGroupHolderPartially((MosaicGroupHolder) holder, position, payloads);
    }
}
