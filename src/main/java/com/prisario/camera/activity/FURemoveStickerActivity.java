/*
 * Shows saved stickers in a four-column grid where the user selects items and deletes their files.
 * open passes the list through ObjectCacheUtil rather than the Intent, and a missing list returns
 * true before any adapter is built. StickerAdapter keeps the items and a selection set; each
 * holder click or select-all changes the set and calls onSelectedStickersChanged, which updates
 * the select-all icon and the delete button's label and count. Deleting asks for confirmation,
 * removes the files on a background executor, then on the UI thread removes the items from the
 * grid and from FuDataHelper. When the list becomes empty, the view flipper shows its empty page.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DialogStyles;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ToastUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ColorUtil;
import com.lb.library.ObjectCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import photo.beauty.sticker.ar.camera.R;

import app.common.ImageLoader;

import beauty.FuDataHelper;

import executor.BackgroundExecutor;

public class FURemoveStickerActivity extends BaseActivity implements View.OnClickListener {

    private final static String KEY_DATA_FOR_PAGE = "KEY_DATA_FOR_PAGE";
    /**
     * Cache key under which open stores the sticker list for interceptBeforeSetContentView to
     * read.
     */
    private final static String KEY_EDIT_STICKERS = "KEY_EDIT_STICKERS";

    private ViewFlipper mViewFlipper;
    private TextView mDeleteBtn;
    private ImageView mSelectAllView;
    private StickerAdapter mStickerAdapter;

    public static void open(Context context, List<StickerItem> stickerItems) {
        Intent intent = new Intent(context, FURemoveStickerActivity.class);
        ObjectCacheUtil.put(KEY_EDIT_STICKERS, stickerItems);
        context.startActivity(intent);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Null means no list was cached under the key, so it returns true without creating the
        // adapter.
        List<StickerItem> stickerItems = (List<StickerItem>) ObjectCacheUtil.get(KEY_EDIT_STICKERS, true);
        if (stickerItems == null) {
            return true;
        }
        mStickerAdapter = new StickerAdapter(stickerItems);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_remove_sticker;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBar(this, true);
        changeNavigationBarColor(Color.WHITE, true);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewFlipper = findViewById(R.id.view_flipper);
        // Child 0 is the grid and child 1 the empty page, chosen by whether any stickers exist.
        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() != 0 ? 0 : 1);
        RecyclerView recyclerView = findViewById(R.id.sticker_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(this, 16), true, true));
        recyclerView.setAdapter(mStickerAdapter);
        int nColor = ContextCompat.getColor(this, R.color.gray);
        int fColor = ContextCompat.getColor(this, R.color.black_primary);
        int tColor = ContextCompat.getColor(this, R.color.colorAccent);
        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        // The text colour follows the selected state, which onSelectedStickersChanged sets
        // whenever at least one sticker is chosen.
        mDeleteBtn.setTextColor(ColorUtil.createColorStateList(nColor, tColor));
        ViewUtil.setBackground(mDeleteBtn, DrawableUtil.createBackground(Color.TRANSPARENT, Color.argb(26, 0, 0, 0)));
        mSelectAllView = findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        ImageViewCompat.setImageTintList(mSelectAllView, ColorUtil.createColorStateList(fColor, tColor));
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteBtn) {
            // With nothing selected a toast is shown instead of the confirmation dialog.
            if (CollectionUtil.size(mStickerAdapter.selectedItems) > 0) {
                showDeleteStickersDialog();
            } else {
                ToastUtil.showResId(this, R.string.nothing_selected);
            }
        } else if (v == mSelectAllView) {
            mStickerAdapter.toggleSelectAll();
        }
    }

    private void doDeleteOperation() {
        // A snapshot of the selection, so the background loop and the later removal use the same
        // items even if the selection changes meanwhile.
        final List<StickerItem> selected = new ArrayList<>(mStickerAdapter.selectedItems);
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                for (StickerItem stickerItem : selected) {
                    // The result of delete() is ignored, so an item is removed from the grid even
                    // if its file could not be deleted.
                    new File(stickerItem.getPath()).delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerAdapter.removeItems(selected);
                        // Runs after the items are removed, so deleting the last sticker switches
                        // to the empty page.
                        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() == 0 ? 1 : 0);
                    }
                });
            }
        });
    }

    private void onSelectedStickersChanged() {
        int total = CollectionUtil.size(mStickerAdapter.items);
        int selected = CollectionUtil.size(mStickerAdapter.selectedItems);
        // Select-all shows as active only when every item is selected and the list is not empty;
        // with 0 items and 0 selected it stays off.
        mSelectAllView.setSelected(total == selected && total > 0);
        mDeleteBtn.setSelected(selected > 0);
        // The label is reset each time and the count appended only when something is selected, so
        // 3 selected reads as the delete text followed by "(3)".
        mDeleteBtn.setText(R.string.delete);
        if (mDeleteBtn.isSelected()) {
            mDeleteBtn.append("(" + selected + ")");
        }
    }

    private void showDeleteStickersDialog() {
        CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(this);
        builder.title = getString(R.string.delete);
        builder.message = getString(R.string.remove_selected_sticker_message);
        builder.negativeText = getString(R.string.cancel);
        builder.positiveText = getString(R.string.dialog_ok);
        builder.positiveListener = (dialog, which) -> {
            // Dismisses the open dialogs before the deletion starts.
            CommenBaseDialog.dismissAll();
            doDeleteOperation();
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {

        private final List<StickerItem> items;
        /**
         * LinkedHashSet keeps the order in which items were selected and ignores repeats, relying
         * on StickerItem's equals and hashCode.
         */
        private final Set<StickerItem> selectedItems;

        public StickerAdapter(List<StickerItem> items) {
            this.items = items;
            selectedItems = new LinkedHashSet<>();
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }

        public void selectItem(StickerItem item) {
            selectedItems.add(item);
            onSelectedStickersChanged();
        }

        public void deselectItem(StickerItem item) {
            selectedItems.remove(item);
            onSelectedStickersChanged();
        }

        public void toggleSelectAll() {
            // Clears the selection when all items are already selected; otherwise selects all.
            // With 5 items and 3 selected it selects all 5, and with 5 of 5 it clears them.
            boolean selected = !(selectedItems.size() == items.size() && items.size() > 0);
            selectedItems.clear();
            if (selected) {
                selectedItems.addAll(items);
            }
            // The "all" or "none" payload lets bound holders update only their selection mark
            // without reloading thumbnails.
            notifyItemRangeChanged(0, getItemCount(), selected ? "all" : "none");
            onSelectedStickersChanged();
        }

        public void removeItems(List<StickerItem> removeItems) {
            // The selection is pruned before the list so that onSelectedStickersChanged counts
            // match the remaining items.
            selectedItems.removeAll(removeItems);
            items.removeAll(removeItems);
            onSelectedStickersChanged();
            notifyDataSetChanged();
            // Also removes the stickers from FuDataHelper, so the deleted files are no longer
            // offered elsewhere.
            FuDataHelper.getInstance().removeStickers(removeItems);
        }

        @Override
        public void onBindViewHolder(@NonNull final StickerHolder holder, final int position) {
            bindStickerHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, final int position, @NonNull List<Object> payloads) {
            bindStickerHolderWithPayloads(holder, position, payloads);
        }

        public void bindStickerHolder(StickerHolder holder, final int position) {
            StickerItem stickerItem = items.get(position);
            holder.bindView(stickerItem, selectedItems.contains(stickerItem));
        }

        public void bindStickerHolderWithPayloads(StickerHolder holder, final int position, List<Object> payloads) {
            // A select-all payload only toggles the mark; any other payload goes to the base
            // adapter, which performs a full bind.
            if (payloads.contains("none")) {
                holder.notifySelectedChanged(false);
                return;
            }
            if (payloads.contains("all")) {
                holder.notifySelectedChanged(true);
                return;
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.remove_sticker_item_view, null, false);
            return new StickerHolder(view);
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private View mSelectView;
        private StickerItem mStickerItem;
        private boolean mSelected;

        public StickerHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_thumb);
            mSelectView = itemView.findViewById(R.id.sticker_select);
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the item and its selection so later clicks know which sticker to toggle, then
         * loads the thumbnail and shows or hides the mark.
         */
        public void bindView(StickerItem stickerItem, boolean selected) {
            mStickerItem = stickerItem;
            mSelected = selected;
            ImageLoader.loadStickerIcon(mImageView, stickerItem, 2);
            ViewUtil.setHidden(mSelectView, !mSelected);
        }

        private void notifySelectedChanged(boolean selected) {
            mSelected = selected;
            ViewUtil.setHidden(mSelectView, !mSelected);
        }

        @Override
        public void onClick(View v) {
            // The adapter updates the set and the counters first, then the holder flips its own
            // mark to match.
            if (mSelected) {
                mStickerAdapter.deselectItem(mStickerItem);
            } else {
                mStickerAdapter.selectItem(mStickerItem);
            }
            notifySelectedChanged(!mSelected);
        }
    }
}
