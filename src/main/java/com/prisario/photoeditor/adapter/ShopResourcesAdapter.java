/*
 * Lists the material groups of one shop page, each with a preview loaded from the server, a
 * display name and a state button. Whether a group counts as downloaded is decided at bind time
 * from its data list and save path, and the button reads "use" or "download" to match. A tap on
 * the button of a downloaded group asks the shop activity to use it. Any other tap opens the
 * details screen, including a tap on the button of a group not yet downloaded. After downloads
 * change, refresh rebinds so the state is worked out again.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ListUtil;
import com.lb.library.StorageUtil;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;
import utils.ImageLoader;

/**
 * The material groups of one shop page (type 0 backgrounds, 1 stickers, 2 decorations). A tap
 * opens the group's details (request 37); a downloaded group's "use" goes to the shop at once.
 */
public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.GroupHolder> {
    private final ShopActivity activity;
    private final Fragment fragment;
    private final int type;
    private List<ResourceBean.GroupBean> groups;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
    }

    public void setResources(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(groups);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_shop_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.bind(groups.get(position));
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivPreview;
        private final TextView tvName;
        private final TextView tvState;
        private ResourceBean.GroupBean group;
        /**
         * Computed on each bind. The click decision uses this cached value, so it is only as fresh
         * as the last bind.
         */
        private boolean downloaded;

        GroupHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.shopGroupPreview);
            tvName = itemView.findViewById(R.id.shopGroupName);
            tvState = itemView.findViewById(R.id.shopGroupState);
            itemView.setOnClickListener(this);
            tvState.setOnClickListener(this);
        }

        void bind(ResourceBean.GroupBean group) {
            this.group = group;
            // The group's preview path is relative and is joined to the server base URL.
            ImageLoader.loadImage(activity, StorageUtil.getServerUrl() + group.getPreview_bg_url(), ivPreview);
            tvName.setText(CategoryNameUtils.getCategoryName(activity, group.getGroup_name()));
            // Checks the group's files against the save path built from the page type and the
            // group name.
            downloaded = DownloadStateUtil.isDownloaded(group.getDataList(), ShopDetailsActivity.getSavePath(type, group.getGroup_name()));
            tvState.setText(downloaded ? R.string.more_use : R.string.more_download);
        }

        @Override
        public void onClick(View v) {
            // Only the state button of a downloaded group uses the group directly. A tap on the
            // item itself always opens details, even for a downloaded group.
            if (v == tvState && downloaded) {
                activity.useResource(type, group.getGroup_name());
            } else {
                // Launched with the fragment and request code 37. This same path opens details for
                // a group that still needs downloading.
                ShopDetailsActivity.openActivity(fragment, type, group, 37);
            }
        }
    }
}
