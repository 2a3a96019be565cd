/*
 * Shows a photo grid that starts with one or two action cells. Without showCamera, position 0 is a
 * camera cell; with it, position 0 opens the picker and position 1 the camera. Photos follow at
 * position-1 or position-2. Selection badges come from the listener's getSelectCount. Mode and
 * selection changes go through a "check" payload, so only badges refresh and images are not
 * reloaded.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.DrawableIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;

import utils.ImageLoader;
import utils.ImagePicker;

import java.util.List;

public class PhotoAdapter2 extends RecyclerView.Adapter {

    /**
     * May be null; the count still includes the leading action cells.
     */
    private List photos;
    private AppCompatActivity activity;
    /**
     * refreshCheck treats 0, 2 and every other value as separate branches. Changing the mode
     * through setSelectMode refreshes badges only.
     */
    private int selectMode = 0;
    private PhotoSelectListener listener;
    private boolean multiSelect;
    private final ColorDrawable placeholderBackground;
    private boolean showCamera;

    public PhotoAdapter2(AppCompatActivity activity, PhotoSelectListener listener) {
        this(activity, true, listener);
    }

    public PhotoAdapter2(AppCompatActivity activity, boolean multiSelect, PhotoSelectListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
        setHasStableIds(true);
        placeholderBackground = new ColorDrawable(ContextCompat.getColor(this.activity, ColorRes.photoItemBackground));
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows a grid slot, not a particular photo.
        return position;
    }

    // Leading cells without a photo: one camera cell, plus a picker cell when showCamera is set
    @Override
    public int getItemCount() {
        return showCamera ? (photos == null ? 2 : photos.size() + 2) : (photos == null ? 1 : photos.size() + 1);
    }

    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((PhotoViewHolder) holder, position, payloads);
    }

    public void notifyCheckChanged() {
        // Sends a non-empty payload to every cell. bindPayload reacts to any non-empty payload
        // with refreshCheck, whatever its content.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        if (showCamera) {
            if (position == 0 || position == 1) {
                holder.bindPhoto(null);
            } else {
                // Example: with showCamera and 10 photos, the count is 12 and position 2 shows
                // photos[0]; without showCamera, position 1 shows photos[0].
                holder.bindPhoto((Photo) photos.get(position - 2));
            }
        } else {
            if (position == 0) {
                holder.bindPhoto(null);
            } else {
                holder.bindPhoto((Photo) photos.get(position - 1));
            }
        }
    }

    public void bindPayload(PhotoViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // With no payload, RecyclerView.Adapter's default routes to the two-argument
            // onBindViewHolder, which does a full bindPhoto.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = new PhotoItemView(activity);
        // -1 is MATCH_PARENT for both width and height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PhotoViewHolder(itemView);
    }

    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean showCamera) {
        // Only notifies on a real change, because toggling the flag shifts every photo's position
        // by one.
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
        notifyCheckChanged();
    }

    public interface PhotoSelectListener {
        void onPhotoClick(int position, Photo photo);

        void onPhotoSelect(int position, Photo photo);

        void onPhotoLongClick(Photo photo);

        int getSelectCount(Photo photo);
    }

    /**
     * An inner class because it reads adapter state: showCamera, selectMode, multiSelect, listener
     * and activity.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {

        private PhotoItemView itemView;
        private Photo photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = (PhotoItemView) itemView;
            this.itemView.setOnPhotoItemClickListener(this);
            // One ColorDrawable instance is shared by every holder's view.
            this.itemView.setBackground(placeholderBackground);
        }

        @Override
        public void onSelect() {
            // Passes the adapter position, which counts the leading cells, not an index into
            // photos. On an action cell the photo is null.
            listener.onPhotoSelect(getAdapterPosition(), photo);
        }

        public void bindPhoto(Photo photo) {
            this.photo = photo;

            if (photo == null) {
                // A null photo shows the picker icon only at position 0 with showCamera on; every
                // other null cell shows the camera icon.
                if (getAdapterPosition() == 0 && showCamera) {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.clear(activity, itemView);
                    itemView.setImageResource(DrawableIds.pickIcon);
                } else {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.clear(activity, itemView);
                    itemView.setImageResource(DrawableIds.cameraIcon);
                }
            } else {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(activity, photo.getData(), itemView);
            }

            // Runs on every bind so a recycled view drops the badges of the photo it showed
            // before.
            refreshCheck();
        }

        @Override
        public void onClick() {
            if (photo != null) {
                listener.onPhotoClick(getAdapterPosition(), photo);
            } else {
                if (getAdapterPosition() == 0 && showCamera) {
                    ImagePicker.pick(activity, 144);
                } else {
                    ((BaseActivity) activity).openCamera();
                }
            }
        }

        @Override
        public void onLongClick() {
            // Long presses on action cells are ignored.
            if (photo != null) {
                listener.onPhotoLongClick(photo);
            }
        }

        public void refreshCheck() {
            if (photo != null) {
                int selectCount = listener.getSelectCount(photo);
                itemView.setSelectCount(selectCount);
                // Example: selectCount 2 in mode 0 with multiSelect shows the count text and
                // remove icon; with single select it shows just the select icon. Mode 2 and any
                // other mode show only the text, in multiSelect.
                if (selectMode == 0) {
                    itemView.setShowSelectText(selectCount > 0 && multiSelect);
                    itemView.setShowSelectIcon(selectCount > 0 && !multiSelect);
                    itemView.setShowRemoveIcon(selectCount > 0 && multiSelect);
                } else if (selectMode == 2) {
                    itemView.setShowSelectText(selectCount > 0 && multiSelect);
                    itemView.setShowSelectIcon(false);
                    itemView.setShowRemoveIcon(false);
                } else {
                    itemView.setShowSelectText(selectCount > 0 && multiSelect);
                    itemView.setShowSelectIcon(false);
                    itemView.setShowRemoveIcon(false);
                }
            } else {
                // Action cells reset every badge so none carries over from a recycled photo cell.
                itemView.setSelectCount(0);
                itemView.setShowSelectText(false);
                itemView.setShowSelectIcon(false);
                itemView.setShowRemoveIcon(false);
            }
            // Redraws so badge changes appear without a full rebind.
            itemView.invalidate();
        }
    }
}
