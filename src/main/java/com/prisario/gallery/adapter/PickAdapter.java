/*
 * Shows images grouped into titled sections so the user can pick one. Each ImageGroupEntity in
 * groups is a section: its header shows the group title and its items are the group's image list.
 * The base section adapter calls the create and bind methods here with a section index and, for
 * items, a position within that section. setGroups swaps in new data and triggers a section
 * refresh. Tapping an item either saves it as an album cover when hosted by SetCoverActivity, or
 * returns it as the picked image.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.DateFormatUtil;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SectionDataSource;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class PickAdapter extends BaseSectionAdapter implements SectionDataSource {
    /**
     * Starts as an empty list so the section count is zero before setGroups is called. setGroups
     * replaces this reference with the caller's list.
     */
    private List groups = new ArrayList();
    private final BaseActivity activity;

    public PickAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getSectionTitle(int index) {
        // The first element from findSectionPosition is used as the group index. An empty result,
        // or an index past the end of groups, gives an empty title.
        if (findSectionPosition(index).length > 0) {
            int group = findSectionPosition(index)[0];
            if (group < this.groups.size()) {
                return ((ImageGroupEntity) this.groups.get(group)).getTitle();
            }
        }
        return "";
    }

    @Override
    public int getSectionItemCount(int sectionIndex) {
        // Expects sectionIndex to be within groups, since no bounds check is made here.
        return ((ImageGroupEntity) this.groups.get(sectionIndex)).getImageList().size();
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public void bindSectionItem(RecyclerView.ViewHolder holder, int index, int position, List payload) {
        ((ItemHolder) holder).bind((ImageEntity) ((ImageGroupEntity) this.groups.get(index)).getImageList().get(position));
    }

    @Override
    public void bindSectionHeader(RecyclerView.ViewHolder holder, int index, List payload) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        // Headers are bound only on full binds. An update carrying a payload leaves the shown
        // title unchanged.
        if (payload == null || payload.isEmpty()) {
            headerHolder.bind((ImageGroupEntity) this.groups.get(index), index);
        }
    }

    @Override
    public RecyclerView.ViewHolder createSectionItemHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_layout, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createSectionHeaderHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_header_layout, parent, false));
    }

    public void setGroups(List groups2) {
        this.groups = groups2;
        // Notifies through the base section adapter after the swap, so the sections are refreshed
        // from the new list.
        notifySectionDataChanged();
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        int position;
        ImageGroupEntity group;
        TextView titleView;

        HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_header_title);
        }

        void bind(ImageGroupEntity group2, int pos) {
            this.group = group2;
            this.position = pos;
            titleView.setText(group2.getTitle());
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ClickAnimImageView album;
        ImageEntity imageEntity;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.item_image_view);
            videoMark = itemView.findViewById(R.id.item_image_mark_view);
            videoMarkIcon =  itemView.findViewById(R.id.item_image_mark);
            videoTime =  itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity image) {
            this.imageEntity = image;
            // The thumbnail loads for images and videos alike. Only non-images get the duration
            // overlay below.
            ImageLoader.loadThumbnail(activity, image, album);
            if (!image.isImage()) {
                videoTime.setText(DateFormatUtil.formatDuration(image.getDuration()));
                // The small mark icon shows only for grids of fewer than five columns, while the
                // duration text always shows. For example, 4 columns shows the icon and 5 hides
                // it.
                videoMarkIcon.setVisibility(GalleryConfig.gridColumnCount < 5 ? View.VISIBLE : View.GONE);
                videoMark.setVisibility(View.VISIBLE);
                return;
            }
            // Hidden explicitly for images because a recycled holder may have shown the mark for a
            // video.
            videoMark.setVisibility(View.GONE);

        }

        @Override
        public void onClick(View v) {
            // Plays the view's click animation before the pick is handled.
            album.startAlpha();
            // In SetCoverActivity the tap saves the album cover. Any other host receives the image
            // through ImageNavigator.returnPickedImage.
            if (activity instanceof SetCoverActivity) {
                ((SetCoverActivity) activity).saveAlbumCover(imageEntity);
            } else {
                ImageNavigator.returnPickedImage(activity, imageEntity);
            }
        }
    }

}
