/*
 * Lists albums for the pick flow. Each row shows the album cover, the bucket name, a formatted
 * item count and an optional SD card mark. setAlbums replaces the list and triggers a full
 * refresh, and the base album adapter calls createAlbumHolder and bindAlbumHolder to build rows.
 * Tapping a row opens PickImageActivity on that album so an image can be chosen from it.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.CountFormatUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.StorageUtil;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

import album.AlbumFilter;
import imageloader.ImageLoader;

public class PickAlbumAdapter extends BaseAlbumAdapter {
    private List albums;
    private final BaseActivity activity;

    public PickAlbumAdapter(BaseActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public int getAlbumCount() {
        List list = this.albums;
        // Reports zero until setAlbums supplies a list, so counting before any data arrives does
        // not fail.
        return list != null ? list.size() : 0;
    }

    @Override
    public void bindAlbumHolder(BaseAlbumHolder baseHolder, int position, List payloads) {
        // Holders of view type 0 get no album binding here. Updates that carry payloads also skip
        // the rebind.
        if (baseHolder.getItemViewType() != 0) {
            AlbumHolder holder = (AlbumHolder) baseHolder;
            if (payloads == null || payloads.isEmpty()) {
                holder.bind((GroupEntity) this.albums.get(position));
            }
        }
    }

    @Override
    public BaseAlbumHolder createAlbumHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout attributes are dropped and
        // RecyclerView supplies default layout params.
        return new AlbumHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_album, null));
    }

    public void setAlbums(List list) {
        this.albums = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an album's id changes whenever the list is reordered or shrinks.
        return (long) position;
    }

    private class AlbumHolder extends BaseAlbumHolder implements View.OnClickListener {
        ClickAnimImageView album;
        GroupEntity groupEntity;
        ImageView sdCard;
        TextView count;
        TextView title;

        AlbumHolder(View itemView) {
            super(itemView);
            album =  itemView.findViewById(R.id.album_item_image);
            sdCard =  itemView.findViewById(R.id.album_item_sdcard);
            title =  itemView.findViewById(R.id.album_item_title);
            count =  itemView.findViewById(R.id.album_item_count);
            itemView.setOnClickListener(this);
        }

        void bind(GroupEntity album2) {
            ImageLoader.loadAlbumCover(activity, album2, this.album);
            // The mark shows only when all three hold: the config flag is on, the album is not
            // virtual, and its path is on external storage.
            boolean isSDCardPic = GalleryConfig.showSdCardMark && !AlbumFilter.isVirtualAlbum(album2) && StorageUtil.isOnExternalStorage(activity, album2.getPath());
            sdCard.setVisibility(isSDCardPic ? View.VISIBLE : View.GONE);

            count.setText(CountFormatUtil.formatCount(album2.getCount()));
            title.setText(album2.getBucketName());
            this.groupEntity = album2;
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // The album stored by the last bind decides which album opens.
            PickImageActivity.openAlbumForPick(PickAlbumAdapter.this.activity, groupEntity);
        }
    }
}
