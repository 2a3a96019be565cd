/*
 * RecyclerView adapter that shows one category's beauty, makeup or filter items and marks the
 * active one. loadItems picks the list and a single view type shared by every row, so
 * onCreateViewHolder uses one layout for the whole list. Full binds set the icon, name, state and
 * optional theme; payload binds only re-run the state. refreshSelection sends such a payload to
 * every row after a selection change or click. Intensity-type and type-four items read their
 * selection from FuDataHelper's current beauty for the category; other items compare with the
 * adapter's own selectedItem.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import beauty.FuDataHelper;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.CollectionUtil;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;

import theme.ThemeInfo;
import theme.ThemeTagExplainer;
import theme.ThemeUtil;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class BeautyAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Raw list of BeautyItem, null until loadItems first runs.
     */
    private List items;
    /**
     * Selection used only for items that are neither intensity-type nor type-four; set through
     * setSelectedItem.
     */
    private BeautyItem selectedItem;
    /**
     * Category passed to every FuDataHelper lookup, fixed for the adapter's life.
     */
    private final int category;
    private OnBeautySelectedListener listener;
    /**
     * Optional theme; when null, rows keep their layout's own colors.
     */
    private ThemeInfo tagHelper;
    /**
     * Last value given to loadItems, reported as the view type of every position.
     */
    private int viewType;

    public BeautyAdapter(LayoutInflater inflater, int category) {
        this.inflater = inflater;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public List<BeautyItem> getItems() {
        return items;
    }

    public BeautyItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * viewType picks both the data and the layout: 0 the first (skin) items, 1 the shape items
     * from 7, 2 the makeup items from 22, and any other value the filters from 33. The layout is the beauty-filter one for 2, the filter
     * one for 3 or 4, and the beauty one otherwise.
     */
    public void loadItems(int viewType) {
        this.viewType = viewType;
        if (viewType == 0) {
            items = FuDataHelper.getInstance().getSkinItems(category);
        } else if (1 == viewType) {
            items = FuDataHelper.getInstance().getShapeItems(category);
        }else if (2 == viewType) {
            items = FuDataHelper.getInstance().getMakeupItems(category);
        } else {
            items = FuDataHelper.getInstance().getFilterItems(category);
        }

        // A full reset is needed because the list, and possibly every row's layout, changes.
        notifyDataSetChanged();
    }

    public void setSelectedItem(BeautyItem selectedItem) {
        this.selectedItem = selectedItem;
        refreshSelection();
    }

    public void setOnBeautySelectedListener(OnBeautySelectedListener listener) {
        this.listener = listener;
    }

    public void setTagHelper(ThemeInfo tagHelper) {
        this.tagHelper = tagHelper;
        // Rebinds all rows so setBeautyItem applies the new theme to each.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new BeautyHolder(inflater.inflate(R.layout.item_beauty_filter, parent, false));
        } else if (viewType == 3 || viewType == 4) {
            return new BeautyHolder(inflater.inflate(R.layout.item_filter, parent, false));
        } else {
            return new BeautyHolder(inflater.inflate(R.layout.item_beauty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full bind; a non-empty one, such as refreshSelection's
        // "state", only updates the selection visuals of a holder that is already bound.
        if (payloads.isEmpty()) {
            BeautyItem item = (BeautyItem) items.get(position);
            ((BeautyHolder) holder).setBeautyItem(item);
        } else {
            ((BeautyHolder) holder).onStateChanged();
        }
    }

    /**
     * All binding happens in the payload overload above, which RecyclerView calls instead of this
     * one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void refreshSelection() {
        // Skipped for an empty list; otherwise every row gets the "state" payload, so one click
        // repaints all rows without reloading icons.
        if (getItemCount() > 0) {
            notifyItemRangeChanged(0, getItemCount(), "state");
        }
    }

    public interface OnBeautySelectedListener {
        void onBeautySelected(int position, BeautyItem item);
    }

    private class BeautyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeTagExplainer {
        private ImageView mImageView;
        private View mSelectView;
        private TextView mTextView;
        protected BeautyItem mBeautyItem;

        public BeautyHolder(View itemView) {
            super(itemView);
            mSelectView = itemView.findViewById(R.id.beauty_item_select);
            mImageView = itemView.findViewById(R.id.beauty_item_image);
            mTextView = itemView.findViewById(R.id.beauty_item_text);
            itemView.setOnClickListener(this);
        }

        public void setBeautyItem(BeautyItem beautyItem) {
            this.mBeautyItem = beautyItem;
            mImageView.setImageResource(beautyItem.getIconId());
            mTextView.setText(beautyItem.getNameId());
            onStateChanged();
            if (BeautyAdapter.this.tagHelper != null) {
                ThemeUtil.applyTheme(itemView, BeautyAdapter.this.tagHelper, this);
            }
        }

        public void onStateChanged() {
            // Read up front but used only for the marker of items outside the intensity and
            // type-four branch.
            boolean beautyChanged = mBeautyItem.isChangedFromOff();
            // In this branch the marker shows only while the item is not the active one; in the
            // other branch it shows whenever the item has changed from off, whether selected or
            // not.
            if (mBeautyItem.isIntensityType() || mBeautyItem.isTypeFour()) {
                boolean selected = FuDataHelper.getInstance().getBeauty(category).equals(mBeautyItem);
                ViewUtil.setSelected(itemView, selected);
                ViewUtil.setVisible(mSelectView, !selected);
            } else {
                boolean selected = mBeautyItem.equals(selectedItem);
                ViewUtil.setSelected(itemView, selected);
                ViewUtil.setVisible(mSelectView, beautyChanged);
            }
        }

        @Override
        public void explainTag(ThemeInfo themeInfo, Object tag, View view) {
            // Tags come from the layout: the image gets a tint list and the text a color list,
            // both built from the theme's secondary and primary colors; other tags are ignored.
            if ("beautyItemImage".equals(tag)) {
                int colorPrimary = themeInfo.getPrimaryColor();
                int colorSecondary = themeInfo.getColor(themeInfo.getSecondaryColorKey());
                ColorStateList colorStateList = ColorUtil.createColorStateList(colorSecondary, colorPrimary);
                ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
            } else {
                if ("beautyItemText".equals(tag)) {
                    int colorPrimary = themeInfo.getPrimaryColor();
                    int colorSecondary = themeInfo.getColor(themeInfo.getSecondaryColorKey());
                    ColorStateList colorStateList = ColorUtil.createColorStateList(colorSecondary, colorPrimary);
                    ((TextView) view).setTextColor(colorStateList);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder's current adapter position, then repaints every row so the
                // marks follow the new choice.
                listener.onBeautySelected(getAdapterPosition(), mBeautyItem);
            }
            refreshSelection();
        }
    }


}
