/*
 * Lists a fixed set of bubble drawables in a five-column grid and applies the tapped one to the
 * selected text sticker. Each drawable resource id doubles as the style id: it is passed to
 * setStyle and compared with getStyleId to mark the current bubble. A tap goes through
 * changeTextSticker, so it becomes one history entry when history is on. Afterwards the grid
 * rebinds and the owning panel refreshes its colour page. With no text sticker selected the
 * sticker change is skipped and no cell is marked.
 */
package com.prisario.camera.ui.sticker.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.ui.sticker.EditorTextStickerView;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

import photo.beauty.sticker.ar.camera.R;

/**
 * Bubble backgrounds of the selected text sticker (the styles TextSticker.setStyle knows). A
 * new bubble resets the sticker's colours, so the panel refreshes its colour page after it.
 */
public class TextBubblePagerItem extends PagerItem {

    /**
     * The grid follows this array's order, and each id is both the thumbnail shown and the value
     * given to setStyle.
     */
    private static final int[] BUBBLES = {R.drawable.sticker_background0, R.drawable.sticker_background1,
            R.drawable.sticker_background2, R.drawable.sticker_background3, R.drawable.sticker_background4,
            R.drawable.sticker_background5, R.drawable.sticker_background6, R.drawable.sticker_background7,
            R.drawable.sticker_background8, R.drawable.sticker_background9, R.drawable.sticker_background10,
            R.drawable.sticker_background11, R.drawable.sticker_background12, R.drawable.sticker_background13,
            R.drawable.sticker_background14};

    /**
     * The owning panel, used only to refresh its colour page after a bubble change.
     */
    private final EditorTextStickerView mPanel;
    private final BubbleAdapter mAdapter;

    public TextBubblePagerItem(BaseActivity activity, EditorTextStickerView panel, StickerView stickerView, boolean recordHistory) {
        super(activity, stickerView, recordHistory);
        mPanel = panel;
        RecyclerView recyclerView = new RecyclerView(activity);
        int space = activity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, true));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        mAdapter = new BubbleAdapter();
        recyclerView.setAdapter(mAdapter);
        mView = recyclerView;
    }

    @Override
    public void refreshData() {
        // Rebinds every cell so the selection mark follows the sticker's current style id.
        mAdapter.notifyDataSetChanged();
    }

    private void selectBubble(final int styleId) {
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                textSticker.setStyle(styleId);
            }
        });
        // Runs after changeTextSticker so that bind reads the new style id. The colour page is
        // refreshed too, since it shows values the bubble change can alter.
        refreshData();
        mPanel.refreshBackgroundData();
    }

    private class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumb;

        BubbleHolder(View view) {
            super(view);
            mThumb = view.findViewById(R.id.sticker_item_thumb);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            mThumb.setImageResource(BUBBLES[position]);
            TextSticker textSticker = getTextSticker();
            // A cell is selected when its resource id equals the sticker's style id; for example,
            // a style id equal to sticker_background3 marks position 3.
            itemView.setSelected(textSticker != null && textSticker.getStyleId() == BUBBLES[position]);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps that arrive while the adapter has no position for this holder are dropped.
            if (position != RecyclerView.NO_POSITION) {
                selectBubble(BUBBLES[position]);
            }
        }
    }

    private class BubbleAdapter extends RecyclerView.Adapter<BubbleHolder> {

        @NonNull
        @Override
        public BubbleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BubbleHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // One cell for each entry in BUBBLES.
            return BUBBLES.length;
        }
    }
}
