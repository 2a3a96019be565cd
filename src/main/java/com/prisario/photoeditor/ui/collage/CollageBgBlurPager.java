/*
 * Builds a horizontal strip of photo thumbnails for the collage's blurred background, with a
 * leading add cell that opens the photo picker. Choosing a thumbnail, or passing a path to
 * applyImagePath, asks ImageLoader for a blurred load at the seek bar's current progress and hands
 * it a FitBgOperation bound to the collage view, then stores the path on that view. That stored
 * path is the shared selection state: holders compare against it to show their check icon, and
 * releasing the seek bar re-blurs it. The list of paths is re-read from the activity on each
 * loadBackgroundPictures call.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.operation.FitBgOperation;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.CustomSeekBar;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.lb.library.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CollageBgBlurPager extends BasePager implements CustomSeekBar.SeekBarChangeListener {
    private CollageActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private CollageParentView collageParentView;
    private CustomSeekBar seekBar;
    private CollageBgMenu collageBgMenu;

    public CollageBgBlurPager(CollageActivity mActivity, CollageParentView collageParentView, CollageBgMenu collageBgMenu) {
        super(mActivity);
        this.mActivity = mActivity;
        this.collageParentView = collageParentView;
        this.collageBgMenu = collageBgMenu;
        setupView();
    }

    /**
     * The seek bar is looked up on the activity, not on this pager's inflated view, so it must
     * already be in the activity layout when the pager is built. Pictures are loaded last, once
     * the adapter is attached to the list.
     */
    public void setupView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.collage_bg_blur_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int space = DisplayUtils.dpToPx(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        seekBar = mActivity.findViewById(R.id.blur_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        bgBlurAdapter.loadBackgroundPictures();
    }

    /**
     * Storing the path on the collage view before reloading the list means the rebound rows
     * already see the new path, so the check icon lands on it.
     */
    public void applyImagePath(String imagePath) {
        ImageLoader.loadBlurImage(mActivity, seekBar.getProgress(), imagePath, new FitBgOperation(collageParentView));
        collageParentView.setImagePath(imagePath);
        bgBlurAdapter.loadBackgroundPictures();
        setSeekBarVisible(true);
    }

    public void setSeekBarVisible(boolean visible) {
        seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void refreshData() {
        // Every row, including the add cell, gets the "check" payload. The adapter does not
        // override the payload-taking bind, so RecyclerView's default falls through to the full
        // bind, and each row's check icon is refreshed that way.
        bgBlurAdapter.notifyCheckChanged();
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {

    }

    /**
     * The blur is recomputed only when the drag ends, since onProgressChanged does nothing. An
     * empty stored path skips the reload.
     */
    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        // Re-blur the current background only when a blurred image is in use
        if (collageParentView.getBgObject() instanceof Bitmap) {
            String imagePath = collageParentView.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                ImageLoader.loadBlurImage(mActivity, seekBar.getProgress(), imagePath, new FitBgOperation(collageParentView));
            }
        }
    }

    /**
     * Positions are shifted by one for the add cell. With three paths, getItemCount returns 4, and
     * position 3 binds imagePaths[2].
     */
    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        private List<String> imagePaths = new ArrayList<>();

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.item_bg_blur, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            // The first item is the entry for picking a new photo
            if (position > 0) {
                holder.bind(imagePaths.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the add cell, so an empty path list still shows one item.
            return imagePaths != null ? imagePaths.size() + 1 : 1;
        }

        public void loadBackgroundPictures() {
            // The list is refilled in place rather than replaced. A full notifyDataSetChanged
            // follows because the item count may differ.
            imagePaths.clear();
            imagePaths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * The holder keeps the path it was last bound to. A null path marks the add cell.
     */
    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View view) {
            super(view);
            mImageIcon = view.findViewById(R.id.image_icon);
            mProgressIcon = view.findViewById(R.id.progress_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0) {
                // Opens the picker limited to one photo.
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectParams().setMaxCount(1).setRequestType(6).setListener(new PhotoSelectListener()));
            } else {
                // Tapping the photo that is already selected only shows the seek bar again and
                // skips reloading the blur.
                if (imagePath.equals(collageParentView.getImagePath())) {
                    setSeekBarVisible(true);
                    return;
                }
                // The path is stored before notifyCheckChanged so the rebound rows move the check
                // icon to this item. The menu is told last that the blur background was chosen.
                ImageLoader.loadBlurImage(mActivity, seekBar.getProgress(), imagePath, new FitBgOperation(collageParentView));
                collageParentView.setImagePath(imagePath);
                bgBlurAdapter.notifyCheckChanged();
                setSeekBarVisible(true);
                collageBgMenu.onBlurBgSelected();
            }
        }

        /**
         * Padding, scale type and background are reset in both branches because one holder can be
         * recycled between the add cell and a photo cell. The add cell gets 13dp padding and a
         * fixed background color, while photos get none and are center-cropped.
         */
        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                int padding = DisplayUtils.dpToPx(mActivity, 13.0F);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.add_item_bg));

                ImageLoader.clearImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_add_image);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        public void refreshState() {
            // The check icon shows only when this holder's path equals the collage view's stored
            // path. The add cell's null path never matches.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(collageParentView.getImagePath()) ? View.VISIBLE : View.GONE);
        }
    }
}
