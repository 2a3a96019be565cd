/*
 * RecyclerView adapter listing one category's stickers, where a null entry acts as the remove
 * button. Tapping a sticker whose progress view is in state 0 moves it to 1, records it as pending
 * in FuDataHelper and starts its download with the holder as listener. Tapping a sticker in state
 * 3 reports it to the selection listener. Tapping the null entry opens FURemoveStickerActivity
 * with the sticker list. Selection marks come from FuDataHelper's current sticker for the category
 * and are refreshed by non-empty payload binds.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;

import beauty.FuDataHelper;

import com.prisario.camera.activity.FURemoveStickerActivity;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.CollectionUtil;
import com.lb.library.LibConfig;
import com.lb.library.ObjectUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import com.prisario.download.DownloadListener;

import photo.beauty.sticker.ar.camera.R;

public class StickerItemAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Raw list of StickerItem that may contain null entries; replaced only through setStickers.
     */
    private List stickers;
    private final int category;
    private OnStickerItemSelectedListener listener;

    public StickerItemAdapter(LayoutInflater inflater, int category) {
        this.inflater = inflater;
        this.category = category;
    }

    public interface OnStickerItemSelectedListener {
        void onStickerItemSelected(StickerItem mStickerItem);
    }

    public void setOnStickerItemSelectedListener(OnStickerItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(stickers);
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout, but the split keeps the remove button's hidden views
        // from being recycled into a sticker row, whose bind never restores their alpha.
        return stickers.get(position) == null ? 0 : 1;
    }

    public void setStickers(List stickers) {
        this.stickers = stickers;
        // A full refresh is needed since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list runs the full bind; any non-empty payload only refreshes the
            // selection mark.
            onBindViewHolder(holder, position);
        } else {
            ((EffectHolder) holder).updateSelect();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EffectHolder) holder).bind((StickerItem) stickers.get(position));
    }

    private class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final AppCompatImageView mImageView;
        private final ImageView mSelectedView;
        private final DownloadProgressView mDownloadProgressView;
        private StickerItem mStickerItem;

        public EffectHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.effect_image);
            mSelectedView = itemView.findViewById(R.id.effect_selected);
            mDownloadProgressView = itemView.findViewById(R.id.effect_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(StickerItem mStickerItem) {
            this.mStickerItem = mStickerItem;
            if (mStickerItem != null) {
                ImageLoader.loadStickerIcon(mImageView, mStickerItem, 0);
                // The progress view tracks this item's download state, which onClick later reads.
                mDownloadProgressView.bindStickerItem(mStickerItem);
                // Registers this holder for the item's download events again, since a recycled
                // holder may have been bound to another sticker.
                StickerDownloadManager.attachListener(mStickerItem, this);
                updateSelect();
            } else {
                // the null entry is the "remove sticker" button
                mSelectedView.setAlpha(0.0f);
                mDownloadProgressView.setAlpha(0.0f);
                mImageView.setImageResource(R.drawable.vector_my_sticker_remove);
            }
        }

        @Override
        public void onClick(View v) {
            if (mStickerItem != null) {
                if (LibConfig.showDebugInfo) {
                    ToastUtil.showText(itemView.getContext(), mStickerItem.getBundleName());
                }
                // Only states 0 and 3 react to a tap; in any other state the tap does nothing.
                if (mDownloadProgressView.getState() == 0) {
                    // Moving to state 1 before the download starts means a second tap finds state
                    // 1 and starts no duplicate download.
                    mDownloadProgressView.setState(1);
                    FuDataHelper.getInstance().setPendingSticker(category, mStickerItem);
                    StickerDownloadManager.download(mStickerItem, this);
                } else if (mDownloadProgressView.getState() == 3) {
                    if (listener != null) {
                        listener.onStickerItemSelected(mStickerItem);
                    }
                }
            } else {
                List local = stickers;
                // Nothing opens when the list is null or empty; otherwise the list passed on is
                // built by CollectionUtil.copyWithout from the stickers and the null entry.
                if (CollectionUtil.size(local) > 0) {
                    FURemoveStickerActivity.open(itemView.getContext(), CollectionUtil.copyWithout(local, null, 1));
                }
            }
        }

        @Override
        public void onDownloadStart(String bundleName) {

        }

        @Override
        public void onDownloadProgress(String bundleName, long progress, long totalSize) {

        }

        @Override
        public void onDownloadEnd(String bundleName, int state) {
            // Results for another bundle are ignored, since a recycled holder can still get events
            // for the sticker it showed before.
            if (StickerDownloadManager.isSameItem(bundleName, mStickerItem)) {
                if (state == 2) {
                    // State 2 opens an error dialog and state 1 a short failure toast; other end
                    // states show nothing, and the cast needs the item view's context to be an
                    // Activity.
                    DownloadHelper.showErrorDialog((Activity) itemView.getContext());
                } else if (state == 1) {
                    ToastUtil.show(itemView.getContext(), R.string.download_failed, 500);
                }
            }
        }

        public void updateSelect() {
            if (mStickerItem != null) {
                // Only the item equal to FuDataHelper's current sticker for this category shows
                // the mark at full opacity.
                boolean selected = ObjectUtil.isEqual(FuDataHelper.getInstance().getSticker(category), mStickerItem);
                mSelectedView.setAlpha(selected ? 1.0f : 0.0f);
            }
        }
    }
}
