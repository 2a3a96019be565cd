/*
 * Builds a sticker picker that shows image file paths as a horizontal row of thumbnails and adds a
 * tapped image as a sticker on the given StickerView. The constructor inflates the view once, and
 * attach hands it to a ThreeLevelPanelManager; its cancel button routes to the activity's back
 * handling. A tap loads the full image through Glide and checks the seven-sticker limit twice:
 * before the request and again when the drawable arrives.
 */
package com.prisario.camera.ui.freestyle;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.prisario.camera.activity.FreeStyleActivity;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.camera.utils.ImageLoader;
import com.prisario.camera.view.sticker.DrawableSticker;
import com.prisario.camera.view.sticker.StickerView;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class StickerGroupView implements View.OnClickListener {

    private FreeStyleActivity mActivity;
    private StickerView mStickerView;
    private View mView;
    /**
     * Supplies the adapter's item count and the paths for both thumbnail and sticker loads,
     * indexed by adapter position.
     */
    private List<String> mFilePaths;

    public StickerGroupView(FreeStyleActivity activity, StickerView stickerView, List<String> filePaths, String title) {
        this.mActivity = activity;
        this.mStickerView = stickerView;
        this.mFilePaths = filePaths;
        this.mView = activity.getLayoutInflater().inflate(R.layout.sticker_group, null);
        // Consumes every touch on the panel so taps do not pass through to views underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        TextView groupName = mView.findViewById(R.id.group_name);
        groupName.setText(title);

        RecyclerView recyclerView = mView.findViewById(R.id.sticker_recyclerview);
        int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new StickerAdapter());
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }


    public void attach(ThreeLevelPanelManager manager) {
        // Registers no back listener, so dismissing this view runs no extra callback.
        manager.showView(mView);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button uses this listener.
        mActivity.onBackPressed();
    }


    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mThumb;

        public StickerHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }


        public void bind(int position) {
            // Thumbnails come from the same path list the click handler loads from, matched by
            // position.
            ImageLoader.loadImage(mActivity, mFilePaths.get(position), mThumb);
        }

        @Override
        public void onClick(View view) {
            // Seven is the cap: with seven or more stickers already placed, only the tips dialog
            // is shown and nothing is loaded.
            if (mStickerView.getStickerCount() >= 7) {
                CameraUtils.showStickerTipsDialog(mActivity);
            } else {
                // The request uses the path at the holder's adapter position as read at click
                // time, not at bind time.
                b_2.a(mActivity).j().a(mFilePaths.get(getAdapterPosition())).n().b(true).a(com.bumptech.glide.load.a.j.b).a(new com.bumptech.glide.request.target.g<Drawable>() {
                    @Override
                    public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.a.b<? super Drawable> transition) {
                        // Loads started before the limit was reached are checked again on delivery.
                        if (mStickerView.getStickerCount() >= 7) {
                            CameraUtils.showStickerTipsDialog(mActivity);
                        } else {
                            mStickerView.addSticker(new DrawableSticker(resource));
                        }
                    }
                });
            }
        }
    }

    /**
     * Declared with a raw type, so the framework overrides below take the base ViewHolder and cast
     * it to StickerHolder before forwarding to the typed helpers.
     */
    private class StickerAdapter extends RecyclerView.Adapter {

        @NonNull
        public StickerHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_item, parent, false));
        }

        public void bindHolder(@NonNull StickerHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mFilePaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StickerHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
