package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import java.util.List;

import app.common.CoordinateFormat;
import bus.Subscribe;
import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Gallery home: the albums of the gallery database. A tap on an album shows its pictures in a grid
 * laid over the list; a tap on a picture opens the preview at it. Back closes the grid first.
 */
public class MainActivity extends BaseActivity {
    private Toolbar mToolbar;
    private View mEmptyView;
    private AlbumAdapter mAlbumAdapter;
    private RecyclerView mPhotoList;
    private PhotoAdapter mPhotoAdapter;
    private GroupEntity mGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mEmptyView = findViewById(R.id.empty_view);
        RecyclerView albumList = findViewById(R.id.gallery_album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new AlbumAdapter();
        albumList.setAdapter(mAlbumAdapter);
        mPhotoList = findViewById(R.id.gallery_photo_list);
        mPhotoList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_span_count)));
        mPhotoAdapter = new PhotoAdapter();
        mPhotoList.setAdapter(mPhotoAdapter);
        loadAlbums();
    }

    private void loadAlbums() {
        BackgroundExecutor.getExecutor().execute(() -> {
            List<GroupEntity> groups = ImageDbManager.getInstance().getGroups(GalleryConfig.mediaFilter);
            runOnUiThread(() -> {
                mEmptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                mAlbumAdapter.setGroups(groups);
            });
        });
    }

    /**
     * Shows the pictures of an album in the grid and remembers it for refreshes.
     */
    private void showAlbum(GroupEntity group) {
        mGroup = group;
        BackgroundExecutor.getExecutor().execute(() -> {
            List<ImageEntity> images = ImageDbManager.getInstance().getImageEntities(group, GalleryConfig.sortMode);
            runOnUiThread(() -> {
                mPhotoAdapter.setImages(images);
                mPhotoList.setVisibility(View.VISIBLE);
                mToolbar.setTitle(group.getBucketName());
            });
        });
    }

    @Subscribe
    public void onDataChanged(DataChangeEvent event) {
        refresh();
    }

    @Subscribe
    public void onDataChanged(ChangeEvent event) {
        refresh();
    }

    private void refresh() {
        runOnUiThread(() -> {
            loadAlbums();
            if (mPhotoList.getVisibility() == View.VISIBLE) {
                showAlbum(mGroup);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mPhotoList.getVisibility() == View.VISIBLE) {
            mPhotoList.setVisibility(View.GONE);
            mToolbar.setTitle(R.string.gallery_title);
        } else {
            super.onBackPressed();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private List<GroupEntity> groups;

        void setGroups(List<GroupEntity> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            holder.bind(groups.get(position));
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumb;
        private final TextView mName;
        private final TextView mCount;
        private GroupEntity mGroupEntity;

        AlbumHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.album_thumb);
            mName = itemView.findViewById(R.id.album_name);
            mCount = itemView.findViewById(R.id.album_count);
            itemView.setOnClickListener(this);
        }

        void bind(GroupEntity group) {
            mGroupEntity = group;
            Glide.with(MainActivity.this).load(group.getPath()).centerCrop().into(mThumb);
            mName.setText(group.getBucketName());
            mCount.setText(String.valueOf(group.getCount()));
        }

        @Override
        public void onClick(View v) {
            showAlbum(mGroupEntity);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private List<ImageEntity> images;

        void setImages(List<ImageEntity> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.select_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            holder.bind(images.get(position));
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImage;
        private final TextView mDuration;

        PhotoHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.select_video);
            mDuration = itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            Glide.with(MainActivity.this).load(entity.getPath()).centerCrop().into(mImage);
            // videos show their length
            mDuration.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            mDuration.setText(CoordinateFormat.formatDuration(entity.getDuration()));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                PhotoPreviewActivity.openPreviewActivity(MainActivity.this, mPhotoAdapter.images, position, null, false);
            }
        }
    }
}
