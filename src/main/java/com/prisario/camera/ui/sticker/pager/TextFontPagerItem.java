/*
 * Shows a four-column grid with one sample row per entry of FontManager.FONTS, each drawn in that
 * font, and highlights the row whose index is in mSelected. A tap goes from FontHolder.onClick to
 * selectFont, which stores the index, hands a TextStickerChange to changeTextSticker and then
 * rebinds every row so the highlight moves. Both the row count and each row's typeface come from
 * FontManager.FONTS, so a row's adapter position is also its font index.
 */
package com.prisario.camera.ui.sticker.pager;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.FontManager;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

import photo.beauty.sticker.ar.camera.R;

/**
 * Fonts of FontManager, each shown in its own typeface. A tap sets it on the selected text
 * sticker, keeping the sticker's typeface style.
 */
public class TextFontPagerItem extends PagerItem {

    private final FontAdapter mAdapter;
    /**
     * Index into FontManager.FONTS of the highlighted row. It starts at 0 and is set only by
     * selectFont; this class never reads it back from the sticker.
     */
    private int mSelected = 0;

    public TextFontPagerItem(BaseActivity activity, StickerView stickerView, boolean recordHistory) {
        super(activity, stickerView, recordHistory);
        RecyclerView recyclerView = new RecyclerView(activity);
        // Four fonts per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        mAdapter = new FontAdapter();
        recyclerView.setAdapter(mAdapter);
        // The grid itself is the page's view.
        mView = recyclerView;
    }

    @Override
    public void refreshData() {
        // Rebinds every row, so each one re-checks position == mSelected and takes the matching
        // colour and selected state.
        mAdapter.notifyDataSetChanged();
    }

    private void selectFont(int position) {
        mSelected = position;
        // Held in a final local so the anonymous change below can capture it.
        final String font = FontManager.FONTS[position];
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                // The sticker's current style is passed both to Typeface.create and as the style
                // argument. A bold sticker therefore stays bold in the new family, and only the
                // family changes.
                textSticker.setTypeface(Typeface.create(font, textSticker.getTypefaceStyle()), textSticker.getTypefaceStyle());
            }
        });
        // Runs after the change so the old highlighted row loses its colour and the tapped row
        // gains it.
        refreshData();
    }

    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FontHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            TextView textView = (TextView) itemView;
            // Previews always use the NORMAL style, whatever style the sticker has.
            textView.setTypeface(Typeface.create(FontManager.FONTS[position], Typeface.NORMAL));
            textView.setTextColor(mActivity.getResources().getColor(position == mSelected
                    ? R.color.sticker_panel_text_selected : R.color.sticker_panel_text));
            // Besides the text colour, the view's selected state is set, so any state-based
            // drawable on the row follows the highlight.
            textView.setSelected(position == mSelected);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the holder is being removed or the data change is
            // not yet laid out; such taps are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectFont(position);
            }
        }
    }

    private class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        @NonNull
        @Override
        public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(mActivity);
            // Rows fill the column width and are 56dp tall; the text is centred at size 20.
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mActivity, 56)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            // Every row shows the same sample string, so only the typeface tells the rows apart.
            textView.setText(R.string.text_sticker_font_sample);
            return new FontHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // One row per font name, which keeps positions valid for FontManager.FONTS[position]
            // in bind and selectFont.
            return FontManager.FONTS.length;
        }
    }
}
