/*
 * Renders one square MultiFitView cell per photo, each itemSize by itemSize, with all cells
 * sharing the one MultiFitConfigure supplied at construction. A full bind loads the photo's
 * transformed bitmap and its background into targets held on the holder, clearing the earlier
 * request first so a recycled cell does not receive a stale bitmap. After the configure changes,
 * callers pick one of the notify methods, whose string payload routes every cell to the matching
 * partial refresh instead of a full rebind. setPhotos must be called before any cell can appear,
 * since the count is zero while photos is null.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import drawable.LoadingDrawable;

import utils.ImageLoader;

import java.util.List;

import filter.BitmapBlur;

public class MultiFitAdapter extends RecyclerView.Adapter {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    /**
     * Edge length in pixels of every cell, also used as the requested decode width of the photo
     * bitmap.
     */
    private int itemSize;
    private List photos;

    class MultiFitHolder extends RecyclerView.ViewHolder {
        private LoadingDrawable backgroundDrawable;
        private MultiFitPhoto photo;
        private MultiFitView multiFitView;
        /**
         * Kept so the next bind can clear the request still running for the photo previously bound
         * to this cell.
         */
        private CustomTarget<Bitmap> imageTarget;
        private CustomTarget<Bitmap> bgTarget;

        public MultiFitHolder(View itemView) {
            super(itemView);
            this.multiFitView = itemView.findViewById(ResourceIds.multi_fit_view);
            this.backgroundDrawable = new LoadingDrawable();
            itemView.findViewById(ResourceIds.loading_layout).setBackground(this.backgroundDrawable);
        }

        /**
         * The photo is stored first because loadImage and applyBackground both read its real path.
         */
        public void bind(int position) {
            this.photo = (MultiFitPhoto) MultiFitAdapter.this.photos.get(position);
            this.multiFitView.setMultiFitConfigure(MultiFitAdapter.this.configure);
            loadImage();
            applyBackground();
        }

        public void applyBackground() {
            // With a shared background, the per-photo background bitmap is cleared and nothing is
            // loaded. A load still pending for the cell's earlier photo is cancelled.
            Glide.with(MultiFitAdapter.this.activity).clear(this.bgTarget);
            if (MultiFitAdapter.this.configure.isSameBg()) {
                this.multiFitView.setBgBitmap(null);
                this.multiFitView.refreshView();
                return;
            }
            ImageLoader.loadBitmap(MultiFitAdapter.this.activity, this.photo.getRealPath(), this.bgTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The blur radius is the configure's blur progress times 25, read when the
                    // bitmap arrives, so a progress of 2 gives 50; the empty onLoadCleared leaves
                    // the last background on the view.
                    MultiFitHolder.this.multiFitView.setBgBitmap(BitmapBlur.blur(resource, MultiFitAdapter.this.configure.getBlurProgress() * 25));
                    MultiFitHolder.this.multiFitView.refreshView();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        public void loadImage() {
            // The loading drawable runs and the old bitmap is dropped until onResourceReady stops
            // it and sets the new one, so a recycled cell shows the loading state rather than the
            // previous photo.
            this.backgroundDrawable.start();
            this.multiFitView.setImageBitmap(null);
            Glide.with(MultiFitAdapter.this.activity).clear(this.imageTarget);
            // Decoded with itemSize as the width and 1 as the height, after the photo's own
            // transformation is applied.
            this.imageTarget = Glide.with(MultiFitAdapter.this.activity).asBitmap().load(this.photo.getRealPath()).override(MultiFitAdapter.this.itemSize, 1).transform(this.photo.getTransformation()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    MultiFitHolder.this.backgroundDrawable.stop();
                    MultiFitHolder.this.multiFitView.setImageBitmap(resource);
                    MultiFitHolder.this.multiFitView.refreshView();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        /**
         * The four refresh methods all just call refreshView, without reloading either bitmap.
         */
        public void refreshScale() {
            this.multiFitView.refreshView();
        }

        public void refreshFrame() {
            this.multiFitView.refreshView();
        }

        public void refreshBorder() {
            this.multiFitView.refreshView();
        }

        public void refreshShadow() {
            this.multiFitView.refreshView();
        }
    }

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int itemSize) {
        this.activity = activity;
        this.configure = configure;
        this.itemSize = itemSize;
    }

    /**
     * Replaces the list by reference and redraws everything; null is allowed and gives an empty
     * grid.
     */
    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    public void notifyScaleChanged() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void notifyBitmapChanged() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void notifyBackgroundChanged() {
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void notifyBorderChanged() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    public void notifyFrameChanged() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    public void notifyShadowChanged() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    public void bindHolder(MultiFitHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Only the first matching payload in this order acts, so if "bitmap" and "border" arrive
     * batched into one bind, only loadImage runs; an empty list falls back to the full bind
     * through the base adapter.
     */
    public void bindHolderPartially(MultiFitHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.contains("bitmap")) {
            holder.loadImage();
        } else if (payloads.contains("background")) {
            holder.applyBackground();
        } else if (payloads.contains("scale")) {
            holder.refreshScale();
        } else if (payloads.contains("border")) {
            holder.refreshBorder();
        } else if (payloads.contains("shadow")) {
            holder.refreshShadow();
        } else if (payloads.contains("frame")) {
            holder.refreshFrame();
        }
    }

    public MultiFitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(this.activity).inflate(ResIdsPrimary.item_multi_fit, parent, false);
        // Forces a square cell of itemSize on each side, whatever size the inflated layout
        // declares.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(this.itemSize, this.itemSize));
        return new MultiFitHolder(itemView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MultiFitHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPartially((MultiFitHolder) holder, position, payloads);
    }
}
