/*
 * Shows the pictures of one downloaded sticker group as a five-column grid and turns a tapped
 * picture into a drawable sticker on the shared sticker view. The caller supplies the group name
 * and the list of file paths, and the inner adapter takes its item count and thumbnails from that
 * list. A tap runs addSticker, which checks the sticker limit, loads the file asynchronously
 * through Glide and adds the sticker only once the drawable arrives. This page never records edit
 * history.
 */
package com.prisario.camera.ui.sticker.pager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.camera.view.sticker.DrawableSticker;
import com.prisario.camera.view.sticker.StickerView;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * One downloaded sticker group: a grid of its pictures. Tapping one adds it to the sticker view
 * as a sticker; at 7 stickers the tips dialog shows instead.
 */
public class StickerGroupPagerItem extends PagerItem {

    private final String mGroupName;
    private final List<String> mFilePaths;

    public StickerGroupPagerItem(BaseActivity activity, StickerView stickerView, String groupName, List<String> filePaths) {
        // recordHistory is false because adding a picture sticker does not go through
        // changeTextSticker.
        super(activity, stickerView, false);
        mGroupName = groupName;
        mFilePaths = filePaths;
        RecyclerView recyclerView = new RecyclerView(activity);
        int space = activity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, true));
        // Five thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerView.setAdapter(new StickerAdapter());
        mView = recyclerView;
    }

    public String getGroupName() {
        return mGroupName;
    }

    @Override
    public CharSequence getTitle() {
        // The tab title comes from CategoryNameUtils applied to the folder name, not from the raw
        // name.
        return CategoryNameUtils.getCategoryName(mActivity, mGroupName);
    }

    @Override
    public void refreshData() {
    }

    private void addSticker(String path) {
        // The check runs before loading, so a full view shows the dialog without reading the file.
        // For example, with 7 stickers 7 >= 7 stops here, while with 6 the load starts.
        if (mStickerView.getStickerCount() >= 7) {
            CameraUtils.showStickerTipsDialog(mActivity);
            return;
        }
        // Both the memory and the disk cache are skipped, so each tap decodes the file at path
        // again. The result only becomes a sticker when onResourceReady runs later.
        Glide.with(mActivity)
                .asDrawable()
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Loads started before the limit was reached are checked again on delivery.
                        if (mStickerView.getStickerCount() >= 7) {
                            CameraUtils.showStickerTipsDialog(mActivity);
                        } else {
                            // Each delivered drawable becomes a new sticker, so tapping the same
                            // picture twice adds two stickers.
                            mStickerView.addSticker(new DrawableSticker(resource));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumb;

        StickerHolder(View view) {
            super(view);
            mThumb = view.findViewById(R.id.sticker_item_thumb);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            // Thumbnails use Glide's default caching, unlike the full load in addSticker.
            Glide.with(mActivity).load(mFilePaths.get(position)).into(mThumb);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position is used as the index into mFilePaths.
            addSticker(mFilePaths.get(getAdapterPosition()));
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The count follows the path list given to the constructor.
            return mFilePaths.size();
        }
    }
}
