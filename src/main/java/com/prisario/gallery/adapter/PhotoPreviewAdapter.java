/*
 * Shows gallery entities one per row in a ScaleImageView and sends taps back to the hosting
 * gallery activity. Full binds go through bindItem. Partial binds go through bindItemWithPayload:
 * a RESET payload from resetItem restores scale and center, and a ROTATE payload reloads the
 * preview. Tapping the video icon hands the entities whose isImage() is false to VideoPlayManager
 * as a play list. Tapping the image toggles the host activity's visible controls.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.gallery.module.video.play.VideoPlayManager;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumFileUtil;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import app.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class PhotoPreviewAdapter extends RecyclerView.Adapter {

    private final BaseGalleryActivity activity;
    /**
     * Kept by reference exactly as passed in, and every position used by the holders indexes
     * straight into it.
     */
    private final List entities;

    public PhotoPreviewAdapter(BaseGalleryActivity activity, List entityList) {
        this.activity = activity;
        this.entities = entityList;
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    /**
     * Builds a new list of the entities whose isImage() is false, keeping their order. This is the
     * list handed to VideoPlayManager when the video icon is tapped.
     */
    public List getImageEntities() {
        List imageEntities = new ArrayList();
        for (ImageEntity entity : (List<ImageEntity>) this.entities) {
            if (!entity.isImage()) {
                imageEntities.add(entity);
            }
        }
        return imageEntities;
    }

    public void bindItem(PreviewHolder holder, int position) {
        holder.loadImage((ImageEntity) this.entities.get(position));
    }

    // "ROTATE" and "RESET" payloads update the holder without a full rebind
    public void bindItemWithPayload(PreviewHolder holder, int position, List payloads) {
        // Only the first payload is checked, so any further payloads queued with it are ignored.
        if (!payloads.isEmpty() && "ROTATE".equals(payloads.get(0))) {
            holder.rotateImage((ImageEntity) this.entities.get(position));
        } else if (!payloads.isEmpty() && "RESET".equals(payloads.get(0))) {
            // Skipped while the view has no image ready, so there is nothing to reset yet.
            if (holder.mImageView.isReady()) {
                holder.mImageView.resetScaleAndCenter();
            }
        } else {
            // Any other payload, or none, goes to RecyclerView's default, which calls the
            // two-argument onBindViewHolder and so does a full bindItem.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder(activity.getLayoutInflater().inflate(R.layout.item_photo_preview, parent, false));
    }

    public void resetItem(int position) {
        // Nothing is posted when the list holds zero or one entity. Any exception from
        // notifyItemChanged is caught and dropped.
        if (this.entities != null && this.entities.size() > 1) {
            try {
                notifyItemChanged(position, "RESET");
            } catch (Exception e) {
            }
        }
    }

    class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mVideoIcon;
        public ImageEntity imageEntity;
        ScaleImageView mImageView;

        PreviewHolder(View itemView) {
            super(itemView);
            mVideoIcon =  itemView.findViewById(R.id.preview_video_icon);
            mVideoIcon.setOnClickListener(this);
            mImageView =  itemView.findViewById(R.id.preview_image_view);
            mImageView.setOnClickListener(this);
        }

        void loadImage(ImageEntity item) {
            imageEntity = item;
            mVideoIcon.setVisibility(imageEntity.isImage() ? View.GONE : View.VISIBLE);

            // Animated and large formats load the original file, and every other entity loads the
            // preview. For example, a plain still photo goes through loadPreview.
            if (AlbumFileUtil.isAnimatedFormat(imageEntity) || AlbumFileUtil.isLargeFormat(imageEntity)) {
                ImageLoader.loadOriginal(activity, imageEntity, mImageView);
            }else {
                ImageLoader.loadPreview(activity, imageEntity, mImageView);
            }

            // Zoom is enabled only for images, so video items cannot be zoomed.
            mImageView.setZoomEnabled(item.isImage());
        }

        void rotateImage(ImageEntity item) {
            this.imageEntity = item;
            // Always uses loadPreview, whatever the format, unlike loadImage. The icon visibility
            // and zoom state stay as the last full bind left them.
            ImageLoader.loadPreview(activity, imageEntity, mImageView);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.preview_video_icon) {
              // When the player config mode is not 2, the play list is set with flag 0 and
              // VideoPlayActivity opens. In mode 2 it is set with flag 1 and no activity is
              // started here.
              if (VideoPlayManager.getInstance().getPlayerConfig().getMode() != 2) {
                     VideoPlayManager.getInstance().setPlayList(getImageEntities(), imageEntity, 0);
                     VideoPlayActivity.open(activity, true);
                    return;
                }
                VideoPlayManager.getInstance().setPlayList(getImageEntities(), imageEntity, 1);
                return;
            }
            // A tap on the image toggles controls only for the three preview activity types. Any
            // other host ignores the tap.
            if (activity instanceof PhotoPreviewActivity) {
                ((PhotoPreviewActivity) activity).changeViewShowHide();
            } else if (activity instanceof PhotoPreviewIntentActivity) {
                ((PhotoPreviewIntentActivity) activity).changeViewShowHide();
            } else if (activity instanceof PhotoPreviewTrashActivity) {
                ((PhotoPreviewTrashActivity) activity).changeViewShowHide();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PreviewHolder instances.
        bindItem((PreviewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((PreviewHolder) holder, position, payloads);
    }
}
