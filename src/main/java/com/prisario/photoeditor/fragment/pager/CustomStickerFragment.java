/*
 * Shows the user's saved custom stickers in a four-column grid whose first cell is always an add
 * tile, so the real files sit one position lower. refreshData lists the CustomSticker draft
 * folder, sorts it and hands it to CustomStickerAdapter. The adapter also swaps between the
 * standalone choose-photo button and the grid, depending on whether any sticker exists.
 * refreshData runs on bind, on each CustomStickerUpdateEvent and after a delete. A long press
 * flips the shared isDeleteMode flag, and a payload-only rebind shows or hides every delete
 * button; hiding the page's root view turns delete mode off again.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.lb.library.StorageUtil;
import com.lfj.common.view.recycler.CanScrollGridLayoutManager;

import utils.DraftPathHelper;
import utils.ImageLoader;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

import files.FileUtil;

import annotation.Subscriber;

import events.CustomStickerClickEvent;
import events.CustomStickerUpdateEvent;

import bus.AppBus;

public class CustomStickerFragment extends BaseFragment {
    private View choosePhotoBtn;
    private RecyclerView stickerRecyclerView;
    private CanScrollGridLayoutManager layoutManager;
    private CustomStickerAdapter adapter;
    /**
     * Shared by all sticker holders; showDeleteBtn reads it at bind time, so after changing it the
     * sticker rows must be rebound with the DELETE_BTN payload to take effect.
     */
    private boolean isDeleteMode;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_custom_sticker;
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root so it does not fall through to views
        // behind this page.
        parent.setOnTouchListener((v, event) -> true);
        stickerRecyclerView = parent.findViewById(ViewIds.recycler_view);
        choosePhotoBtn = parent.findViewById(ViewIds.btn_choose_photo);
        // Both this button and the add tile open the photo picker with request code 81, a single
        // selection and six columns.
        choosePhotoBtn.setOnClickListener(v -> PhotoSelectActivity.openActivity(mActivity, 81,
                new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSpanCount(6)));

        stickerRecyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        stickerRecyclerView.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        stickerRecyclerView.setAdapter(adapter);
        // refreshData needs the adapter and both views already assigned, because updateItems
        // toggles choosePhotoBtn and the grid; the cast below also requires the layout root to be
        // a VisibleFrameLayout.
        refreshData();
        ((VisibleFrameLayout) parent).setVisibilityChangedListener(visibility -> {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                isDeleteMode = false;
                // With 5 sticker files the count is 6, so rows 1 to 5 are rebound; with no files
                // the range is empty.
                adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            }
        });
        isDeleteMode = false;
    }

    @Subscriber
    public void onCustomSticker(CustomStickerUpdateEvent event) {
        refreshData();
    }

    public void refreshData() {
        File stickerRootFile = new File(DraftPathHelper.getPath("CustomSticker"));
        // A missing folder passes null, which the adapter counts as zero stickers, leaving only
        // the add tile and showing the choose-photo button.
        if (!stickerRootFile.exists()) {
            adapter.updateItems(null);
            return;
        }
        List<File> stickerList = FileUtil.listFiles(stickerRootFile, false);
        // Sort by numeric file name, largest first
        Collections.sort(stickerList, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Every file in the folder must be named by a decimal long or parseLong throws; a
                // file named 200 sorts before one named 150.
                long time1 = Long.parseLong(file1.getName());
                long time2 = Long.parseLong(file2.getName());
                if (time1 > time2) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        adapter.updateItems(stickerList);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Holder for the add tile at position 0; a tap opens the same single-photo picker as
     * choosePhotoBtn.
     */
    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CustomAddHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81,
                    new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSpanCount(6));
        }

        void bind(int position) {

        }
    }

    /**
     * Holder for sticker rows; both the delete button and the row itself route clicks to onClick,
     * told apart by view id.
     */
    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(@NonNull View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ViewIds.sticker_delete_btn);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(ViewIds.sticker_item_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(int position) {
            showDeleteBtn();
            // Adapter position n maps to items index n - 1 because of the add tile, so position 3
            // shows the third file.
            ImageLoader.display(mActivity, adapter.items.get(position - 1).getPath(), stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = getAdapterPosition();
            // Skips clicks that arrive while the row has no adapter position, as during a data
            // change.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            File file = adapter.items.get(position - 1);
            if (id == ViewIds.sticker_delete_btn) {
                // The file is removed from disk and the list rebuilt, so counts and positions come
                // from the folder again.
                StorageUtil.deleteFile(file);
                refreshData();
            } else {
                AppBus.getDefault().post(new CustomStickerClickEvent(file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on any sticker toggles the mode for all of them, not only this row.
            isDeleteMode = !isDeleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(isDeleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Untyped adapter with two view types: 0 for the add tile at position 0 and 1 for every
     * sticker.
     */
    private class CustomStickerAdapter extends RecyclerView.Adapter {

        private List<File> items;

        public CustomStickerAdapter() {
        }

        // Position 0 is always the add item
        @Override
        public int getItemCount() {
            // A null or empty list still yields one row, the add tile.
            return items == null ? 1 : items.size() + 1;
        }

        public void updateItems(List<File> newItems) {
            items = newItems;
            notifyDataSetChanged();

            // More than one row means at least one sticker, so the grid shows and the choose-photo
            // button hides; otherwise the reverse.
            if (getItemCount() > 1) {
                choosePhotoBtn.setVisibility(View.INVISIBLE);
                stickerRecyclerView.setVisibility(View.VISIBLE);
            } else {
                choosePhotoBtn.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // An empty payload list falls through to the full bind; any payload, here only
            // DELETE_BTN, just refreshes the delete button and skips reloading the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                int viewType = getItemViewType(position);
                if (viewType != 0) {
                    ((CustomStickerHolder) holder).showDeleteBtn();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_sticker_custom_add, parent, false));
            } else {
                return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_sticker_custom, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
