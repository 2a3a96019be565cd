/*
 * Builds a horizontal row of square picture tiles under the titled panel from BgPanel, with an
 * optional add tile in front. A tap on a picture tile starts an asynchronous Glide bitmap load.
 * Only when that bitmap arrives does the panel move the selection, call the subclass's
 * onImageLoaded, rebind the tiles and run the refresh callback. Subclasses set selectPosition and
 * call refreshList to show the host's current choice.
 */
package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lb.library.DensityUtil;
import com.prisario.photoeditor.entity.BgHost;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Background panel of pictures (a downloaded background group, or photos to blur): a tap loads
 * the picture and hands it to onImageLoaded. An "add" tile first, if addTile, calls onAddClick.
 */
public abstract class BgImagePanel extends BgPanel {
    protected final List<String> paths;
    private final boolean addTile;
    /**
     * Index into paths, not an adapter position; -1, like any indexOf miss, highlights no tile.
     */
    protected int selectPosition = -1;

    protected BgImagePanel(Activity activity, BgHost host, Runnable refresh, String title, List<String> paths, boolean addTile) {
        super(activity, host, refresh, title);
        this.paths = paths;
        this.addTile = addTile;
        recyclerView.setAdapter(new ImageItemAdapter());
    }

    protected void refreshList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The selection moves only once the bitmap is ready, so a slow picture keeps the old highlight
     * until then.
     */
    protected void loadImage(final String path, final int position) {
        Glide.with(activity).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                selectPosition = position;
                onImageLoaded(path, resource);
                // Rebinding after selectPosition is set moves the highlight; changed runs last, so
                // the screen refreshes with the background that onImageLoaded already applied.
                refreshList();
                changed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Applies the loaded bitmap to the host; it is called before the tiles are rebound.
     */
    protected abstract void onImageLoaded(String path, Bitmap bitmap);

    protected void onAddClick() {
    }

    private class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView item = new ImageView(activity);
            int size = DensityUtil.dp2px(activity, 56);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.leftMargin = DensityUtil.dp2px(activity, 8);
            item.setLayoutParams(params);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int pad = DensityUtil.dp2px(activity, 2);
            item.setPadding(pad, pad, pad, pad);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView item = (ImageView) holder.itemView;
            // With the add tile, positions shift by one: position 0 gives index -1 (the add tile),
            // and position 3 gives paths[2].
            final int index = addTile ? position - 1 : position;
            if (index < 0) {
                item.setImageResource(android.R.drawable.ic_input_add);
                item.setBackgroundColor(0xFFDDDDDD);
            } else {
                Glide.with(activity).load(paths.get(index)).into(item);
                // The background stays transparent unless this tile's path index equals
                // selectPosition.
                item.setBackgroundColor(index == selectPosition ? activity.getResources().getColor(R.color.selected_color) : 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < 0) {
                        onAddClick();
                    } else {
                        loadImage(paths.get(index), index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, three paths with addTile give four tiles.
            return paths.size() + (addTile ? 1 : 0);
        }
    }
}
