/*
 * Lists font groups, where each row holds its own three-column grid of fonts. setGroups swaps the
 * whole list and redraws. onCreateViewHolder builds a row and sets up its nested RecyclerView
 * once: spacing, a 3-column GridLayoutManager and a dedicated ShopTextItemAdapter.
 * onBindViewHolder then only hands that inner adapter the group's fonts, so recycled rows keep
 * their grid setup.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.lb.library.DensityUtil;
import com.lb.library.ListUtil;

import java.util.List;

public class FontGroupAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Null until setGroups is called. Each element is cast to FontEntityGroup on read, so the list
     * must hold only that type.
     */
    private List groups;

    public FontGroupAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(groups);
    }

    /**
     * Casts without checking, and the index must lie in 0..getItemCount()-1.
     */
    public FontEntityGroup getGroup(int index) {
        return (FontEntityGroup) groups.get(index);
    }

    public void setGroups(List groups) {
        this.groups = groups;
        // The whole list is replaced with no diffing, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontGroupViewHolder fontGroupViewHolder = (FontGroupViewHolder) holder;
        fontGroupViewHolder.bind((FontEntityGroup) groups.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is really the view type; it is ignored because there is only one
        // row layout. The row is not attached here because RecyclerView adds it itself.
        return new FontGroupViewHolder(activity, inflater.inflate(ResIdsPrimary.fontGroupItem, parent, false));
    }

    private static class FontGroupViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView fontList;
        private final BaseActivity activity;
        private final ShopTextItemAdapter fontAdapter;

        public FontGroupViewHolder(BaseActivity activity, View view) {
            super(view);
            this.activity = activity;
            // Converts 8dp to pixels for the current screen density.
            int spacing = DensityUtil.dp2px(activity, 8.0F);
            fontList = view.findViewById(ResourceIds.recyclerView);
            // The decoration is added once per holder. Adding it in bind would stack one more
            // decoration on every rebind.
            fontList.addItemDecoration(new GridSpacingItemDecoration(spacing, true, true));
            fontList.setLayoutManager(new GridLayoutManager(activity, 3));
            fontAdapter = new ShopTextItemAdapter(activity);
            fontList.setAdapter(fontAdapter);
        }

        public void bind(FontEntityGroup group) {
            // Only the font list changes per bind, and the inner adapter and layout manager are
            // reused.
            fontAdapter.setFontList(group.getFonts());
        }
    }
}
