/*
 * Adapts BgAdapter for multi-fit by hiding its second built-in row and bridging its Listener to
 * BgGroupListener. Counts shrink by one, and positions from 1 on are shifted by one before
 * BgAdapter binds them.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.Color;

import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

/**
 * The multi-fit background strip: BgAdapter's entries without the eyedropper (-2), which
 * multi-fit does not offer.
 */
public class BgMultiFitAdapter extends BgAdapter {

    public BgMultiFitAdapter(Context context, final BgGroupListener listener) {
        // getPickerColor is fixed to TRANSPARENT, so the picker row, if it were bound, would show
        // its default colour.
        super(context, new Listener() {
            @Override
            public int getSelectIndex() {
                return listener.getSelectedIndex();
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                listener.onGroupClick(bgGroup);
            }

            @Override
            public void onGroupDetails(ResourceBean.GroupBean groupBean) {
                listener.onGroupDetail(groupBean);
            }

            @Override
            public int getPickerColor() {
                return Color.TRANSPARENT;
            }
        });
    }

    public void setData(List groups) {
        setGroups(groups);
    }

    public void notifyDataChanged() {
        updateSelection();
    }

    @Override
    public int getHeaderCount() {
        // Nine headers minus the hidden one leaves eight, so the first group row sits at position
        // 8.
        return super.getHeaderCount() - 1;
    }

    @Override
    public int getItemCount() {
        // One row fewer than BgAdapter, matching the one skipped position.
        return super.getItemCount() - 1;
    }

    /**
     * Positions from 1 on are BgAdapter's next ones, past the eyedropper at 1.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Examples: position 0 binds 0, position 1 binds 2, and position 8 binds 9, which is group
        // 0.
        super.onBindViewHolder(holder, position >= 1 ? position + 1 : position);
    }

    public interface BgGroupListener {
        int getSelectedIndex();

        void onGroupClick(BgGroup group);

        void onGroupDetail(ResourceBean.GroupBean groupBean);
    }
}
