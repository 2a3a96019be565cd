/*
 * Shows a list of videos to pick from. Each cell loads a thumbnail from the entity's path and
 * shows its formatted duration, and a tap passes that entity to VideoSelectActivity.notifyAddPath.
 * setVideos swaps in a new list and rebinds every cell.
 */
package com.prisario.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

import app.common.CoordinateFormat;
import app.common.ImageLoader;

public class VideoAdapter extends RecyclerView.Adapter {

    private VideoSelectActivity activity;
    /**
     * Null until setVideos runs, so getItemCount reports 0 before then.
     */
    private List<ImageEntity> videos;

    public VideoAdapter(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public void bindVideo(ImageHolder imageHolder, int pos) {
        ImageEntity entity = videos.get(pos);
        imageHolder.bind(entity);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_video_item, parent, false));
    }

    public void setVideos(List<ImageEntity> videos) {
        // Stores the caller's list by reference, not as a copy. The caller's later edits show up
        // at the next notify.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((ImageHolder) holder, position);
    }


    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mSelectVideo;
        private TextView mVideoDurationTextView;

        public ImageHolder(View itemView) {
            super(itemView);
            mSelectVideo = itemView.findViewById(R.id.select_video);
            mVideoDurationTextView = itemView.findViewById(R.id.item_image_mark_time);
            // The whole cell is the click target. There is no separate button.
            itemView.setOnClickListener(this);
        }

        public void bind(ImageEntity imageEntity) {
            mVideoDurationTextView.setText(CoordinateFormat.formatDuration(imageEntity.getDuration()));
            ImageLoader.loadPuzzleImage(activity, imageEntity.getPath(), mSelectVideo);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is no
            // longer bound to an item. This check avoids calling videos.get(-1).
            if (this.getAdapterPosition() >= 0) {
                activity.notifyAddPath(videos.get(position));
            }
        }
    }
}
