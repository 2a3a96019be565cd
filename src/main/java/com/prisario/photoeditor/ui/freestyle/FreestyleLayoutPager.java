/*
 * Shows a horizontal strip of layout templates for the freestyle editor, limited to the templates
 * FreestyleLayoutHelper offers for the number of stickers currently on the FreeStyleView.
 * refreshData reloads that list only when the sticker count has changed. Tapping a thumbnail
 * applies its layout to the view and then refreshes every item's tint. The selected item is tinted
 * with select_color and the others grey, by comparing each item's layout with the view's current
 * one.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePager;
import utils.ImageLoader;
import com.prisario.photoeditor.utils.ResourcePaths;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayoutHelper;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.DensityUtil;

import java.util.List;

public class FreestyleLayoutPager extends BasePager {

    private FreestyleActivity activity;
    private RecyclerView recyclerView;
    private FreeStyleView freeStyleView;
    private LayoutAdapter adapter;

    /**
     * Starts at 0, so if the view has no stickers the first refreshData sees no change, layouts
     * stays null, and the list shows zero items.
     */
    private int stickerCount;
    private List<FreestyleLayout> layouts;

    public FreestyleLayoutPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // initRecycler must run first because refreshData notifies the adapter it creates.
        initRecycler();
        refreshData();
    }

    private void initRecycler() {
        mContentView = activity.getLayoutInflater().inflate(AppResources.LayoutRes.freestyle_layout_pager, null);
        recyclerView = mContentView.findViewById(AppResources.IdRes.rv_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int padding = DensityUtil.dpToPx(activity, 8);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(padding, true, false, padding, padding));

        adapter = new LayoutAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void refreshData() {
        // Reloads only when the count changes: going from 3 stickers to 4 fetches the 4-sticker
        // layouts, while repeated calls at 3 leave the list and its scroll position alone.
        if (stickerCount != freeStyleView.getStickerCount()) {
            stickerCount = freeStyleView.getStickerCount();
            layouts = FreestyleLayoutHelper.get().getLayouts(stickerCount);
            adapter.notifyDataSetChanged();
        }
    }

    class LayoutAdapter extends RecyclerView.Adapter{

        private void refreshCheckState() {
            // Rebinds every item with the "check" payload so only the tint is recomputed and
            // thumbnails are not reloaded.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLayoutHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLayoutHolder((LayoutHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindLayoutHolderWithPayloads((LayoutHolder) holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return layouts == null ? 0 : layouts.size();
        }

        public LayoutHolder createLayoutHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_freestyle_layout, parent, false));
        }

        public void bindLayoutHolder(LayoutHolder filterHolder, int position) {
            filterHolder.onBind(position);
        }

        public void bindLayoutHolderWithPayloads(LayoutHolder filterHolder, int position, List<Object> payloads) {
            // An empty payload list means a full bind through the two-argument method; any payload
            // only recomputes the tint.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(filterHolder, position, payloads);
            } else {
                filterHolder.onRefresh();
            }
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FreestyleLayout freestyleLayout;

        public LayoutHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The bound layout is kept in the holder so that onClick and onRefresh act on this
            // item without looking up its position again.
            freestyleLayout = layouts.get(position);
            // The item view itself is cast to ImageView, so the item layout's root must be an
            // ImageView. The thumbnail path is THUMB_ROOT with the layout's thumb name appended.
            ImageLoader.loadImage(activity, ResourcePaths.THUMB_ROOT.concat(freestyleLayout.getThumb()), (ImageView) itemView);
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // The layout is applied before the refresh because onRefresh compares each item with
            // the view's current layout.
            freeStyleView.setFreestyleLayout(freestyleLayout);
            adapter.refreshCheckState();
        }

        public void onRefresh() {
            // SRC_IN replaces the thumbnail's colors while keeping its alpha shape, so the
            // selected item shows in select_color and every other item in a flat grey.
            if (freestyleLayout.equals(freeStyleView.getFreestyleLayout())) {
                ((ImageView) itemView).setColorFilter(activity.getResources().getColor(AppResources.ColorRes.select_color), PorterDuff.Mode.SRC_IN);
            } else {
                ((ImageView) itemView).setColorFilter(0xFF8E8E8E, PorterDuff.Mode.SRC_IN);
            }
        }
    }

}
