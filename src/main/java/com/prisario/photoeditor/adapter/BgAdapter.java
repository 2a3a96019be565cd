/*
 * Lists the nine built-in background entries first, then the material groups. Each row binds a
 * BgGroup whose index is negative for a built-in entry and the list index for a group. One
 * getSelectIndex comparison therefore decides the selection frame for both kinds. Taps report the
 * BgGroup to the listener, and long presses open details for group rows only.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.StorageUtil;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The background strip: the built-in entries (-1 to -9) then the material groups. The entry the
 * listener names as selected gets a frame; the picker entry shows the picked colour; a long press
 * on a group opens its details.
 */
public class BgAdapter extends RecyclerView.Adapter<BgAdapter.Holder> {
    /**
     * Negative values can never equal a group index, which starts at 0, so a single selected index
     * covers both kinds of row.
     */
    private static final int[] HEADERS = {-1, -2, -3, -4, -5, -6, -7, -8, -9};
    /**
     * LABELS and COLORS run parallel to HEADERS: position p uses entry p of all three arrays.
     */
    private static final int[] LABELS = {R.string.bg_entry_shop, R.string.bg_entry_picker, R.string.collage_bg_blur,
            R.string.bg_entry_image, R.string.bg_entry_white, R.string.bg_entry_black, R.string.collage_bg_color,
            R.string.collage_bg_gradient, R.string.bg_entry_matte};
    private static final int[] COLORS = {0xFF2E7DF6, 0xFF3B3B3B, 0xFF9E9E9E, 0xFF607D8B, Color.WHITE, Color.BLACK,
            0xFFE57373, 0xFFFFB74D, 0xFFB0A089};

    private final Context context;
    private final Listener listener;
    /**
     * The adapter's own list; setGroups replaces its contents.
     */
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();

    public BgAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Raw List: every element must be a GroupBean, or groups.get fails later at bind time.
     */
    public void setGroups(List groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Position of the first group row.
     */
    public int getHeaderCount() {
        return HEADERS.length;
    }

    public void updateSelection() {
        // Rebinds every row so the selection frames and the picker colour are redrawn.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public int getItemCount() {
        return HEADERS.length + groups.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView icon;
        private final TextView label;
        private final View select;
        private BgGroup bgGroup;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_group_icon);
            label = itemView.findViewById(R.id.bg_group_label);
            select = itemView.findViewById(R.id.bg_group_select);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(int position) {
            if (position < HEADERS.length) {
                bgGroup = new BgGroup(HEADERS[position], null);
                int color = COLORS[position];
                // The -2 entry shows the listener's picked colour; TRANSPARENT means no colour has
                // been picked, so the default stays.
                if (HEADERS[position] == -2 && listener.getPickerColor() != Color.TRANSPARENT) {
                    color = listener.getPickerColor();
                }
                // A recycled group row may still have a Glide load pending; clearing it keeps the
                // image off this colour swatch.
                Glide.with(context).clear(icon);
                icon.setImageDrawable(null);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                // A 1 px grey outline keeps the white swatch visible against a light background.
                drawable.setStroke(1, 0xFF8E8E8E);
                icon.setBackground(drawable);
                label.setText(LABELS[position]);
            } else {
                // With nine headers, position 11 is group 2.
                int index = position - HEADERS.length;
                ResourceBean.GroupBean groupBean = groups.get(index);
                bgGroup = new BgGroup(index, groupBean);
                // Removes the swatch background left by a recycled built-in row.
                icon.setBackground(null);
                Glide.with(context).load(StorageUtil.getServerUrl() + groupBean.getPreview_bg_url()).into(icon);
                label.setText(CategoryNameUtils.getCategoryName(context, groupBean.getGroup_name()));
            }
            select.setVisibility(bgGroup.getResourcesIndex() == listener.getSelectIndex() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            listener.onGroupClick(bgGroup);
        }

        @Override
        public boolean onLongClick(View v) {
            // Built-in rows have no GroupBean; returning false leaves the long press unconsumed.
            if (bgGroup.getGroupBean() == null) {
                return false;
            }
            listener.onGroupDetails(bgGroup.getGroupBean());
            return true;
        }
    }

    public interface Listener {
        int getSelectIndex();

        void onGroupClick(BgGroup bgGroup);

        void onGroupDetails(ResourceBean.GroupBean groupBean);

        int getPickerColor();
    }
}
