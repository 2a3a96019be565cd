/*
 * Shows a grid of photos preceded by one or two tiles with no photo: a camera tile, plus a gallery
 * tile in front of it when showCamera is set. Each holder keeps the bound Photo, or null for those
 * tiles, and both click handling and the check overlay branch on that null. Selection state lives
 * with the PhotoSelectListener: refreshCheck asks it for each photo's select index, and
 * notifySelectionChanged sends a "check" payload so every cell re-reads it without reloading its
 * image.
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

import image.GalleryHelper;
import image.ImageLoader;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * One ColorDrawable shared as the background of every cell, shown behind the image.
     */
    private final ColorDrawable placeholder;
    private List photos;
    private PhotoSelectListener listener;
    private boolean selectMode;
    private boolean showCamera;

    class PhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
        private Photo photo;
        private PhotoItemView photoView;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.photoView = (PhotoItemView) itemView;
            this.photoView.setOnPhotoItemClickListener(this);
            this.photoView.setBackground(PhotoAdapter.this.placeholder);
        }

        public void bindPhoto(Photo photo) {
            this.photo = photo;
            // A null photo at adapter position 0 with showCamera set is the gallery tile; any
            // other null photo is the camera tile, which is position 1 with showCamera and
            // position 0 without. Clearing first stops a pending photo load from replacing the
            // icon on a recycled view.
            if (photo != null) {
                this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadPhoto(PhotoAdapter.this.activity, photo.getData(), this.photoView);
            } else if (getAdapterPosition() == 0 && PhotoAdapter.this.showCamera) {
                this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(PhotoAdapter.this.activity, this.photoView);
                this.photoView.setImageResource(DrawableIds.ic_gallery);
            } else {
                this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(PhotoAdapter.this.activity, this.photoView);
                this.photoView.setImageResource(DrawableIds.ic_camera);
            }
            refreshCheck();
        }

        public void refreshCheck() {
            if (this.photo != null) {
                // A select index above 0 marks a selected photo; in select mode that index is
                // drawn as text, otherwise only an icon is shown, and the remove icon stays hidden
                // on every branch.
                int selectIndex = PhotoAdapter.this.listener.getSelectIndex(this.photo);
                this.photoView.setSelectCount(selectIndex);
                if (PhotoAdapter.this.selectMode) {
                    this.photoView.setShowSelectText(selectIndex > 0);
                    this.photoView.setShowSelectIcon(false);
                    this.photoView.setShowRemoveIcon(false);
                } else {
                    this.photoView.setShowSelectText(false);
                    this.photoView.setShowSelectIcon(selectIndex > 0);
                    this.photoView.setShowRemoveIcon(false);
                }
            } else {
                this.photoView.setSelectCount(0);
                this.photoView.setShowSelectText(false);
                this.photoView.setShowSelectIcon(false);
                this.photoView.setShowRemoveIcon(false);
            }
            this.photoView.invalidate();
        }

        public void onRemoveClick() {
        }

        /**
         * Gallery and camera tiles are told apart by adapter position here just as in bindPhoto;
         * the camera branch needs the activity to be a BaseActivity.
         */
        public void onClick() {
            if (this.photo != null) {
                PhotoAdapter.this.listener.onPhotoClick(getAdapterPosition(), this.photo);
            } else if (getAdapterPosition() == 0 && PhotoAdapter.this.showCamera) {
                GalleryHelper.openSystemGallery(PhotoAdapter.this.activity, 144);
            } else {
                ((BaseActivity) PhotoAdapter.this.activity).openCamera();
            }
        }

        public void onLongClick() {
            if (this.photo != null) {
                // The index passed here is the photo's place in photos, without the leading tiles,
                // unlike onClick, which passes the adapter position.
                PhotoAdapter.this.listener.onPhotoLongClick(PhotoAdapter.this.photos.indexOf(this.photo), PhotoAdapter.this.photos);
            }
        }
    }

    public interface PhotoSelectListener {
        int getSelectIndex(Photo photo);

        void onPhotoClick(int i, Photo photo);

        void onPhotoLongClick(int i, List list);
    }

    public PhotoAdapter(AppCompatActivity activity, boolean selectMode, PhotoSelectListener listener) {
        this.activity = activity;
        this.selectMode = selectMode;
        this.listener = listener;
        // Stable ids must be enabled before an observer is attached, which is why this is done in
        // the constructor.
        setHasStableIds(true);
        this.placeholder = new ColorDrawable(ContextCompat.getColor(activity, ColorRes.photo_item_background));
    }

    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    // Leading items without a photo: two when showCamera is set, otherwise one
    public int getItemCount() {
        if (this.showCamera) {
            if (this.photos == null) {
                return 2;
            }
            return this.photos.size() + 2;
        } else if (this.photos == null) {
            return 1;
        } else {
            return this.photos.size() + 1;
        }
    }

    public void setShowCamera(boolean showCamera) {
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    /**
     * Ids equal positions, so after a list change the same id can belong to a different photo.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public void notifySelectionChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Positions are shifted past the leading tiles: with showCamera and three photos, position 2
     * binds photos.get(0) and position 4 binds photos.get(2); without it, position 1 binds
     * photos.get(0).
     */
    public void bindPhotoHolder(PhotoHolder holder, int position) {
        if (this.showCamera) {
            if (position == 0 || position == 1) {
                holder.bindPhoto(null);
                return;
            }
            holder.bindPhoto((Photo) this.photos.get(position - 2));
        } else if (position == 0) {
            holder.bindPhoto(null);
        } else {
            holder.bindPhoto((Photo) this.photos.get(position - 1));
        }
    }

    public void bindPhotoHolderPartially(PhotoHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload only redraws the check overlay; an empty list falls back to a full
        // bind through the base adapter.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = new PhotoItemView(this.activity);
        // -1 is MATCH_PARENT for both sides, so the cell fills whatever space the grid gives it.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PhotoHolder(itemView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPhotoHolderPartially((PhotoHolder) holder, position, payloads);
    }
}
