/*
 * Edits one of four colour properties of the selected text sticker, chosen by mMode, which indexes
 * the mode tabs, the getters and the setters alike. A tap on a swatch runs selectColor and a
 * slider move runs onProgressChanged, and both pass through changeTextSticker, which records
 * history. Each slider drag is wrapped in startSliding and stopSliding, and changeTextSticker
 * records nothing while a slide is open, so one drag becomes one history entry. refreshData pushes
 * the sticker's current values back into the tabs, slider and swatches after every change or mode
 * switch.
 */
package com.prisario.camera.ui.sticker.pager;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.ui.sticker.EditorTextStickerView;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

import photo.beauty.sticker.ar.camera.R;

/**
 * Colours of the selected text sticker. Four modes: text (slider = opacity), stroke (slider =
 * width), background (slider = opacity) and shadow (slider = opacity). Picking a stroke,
 * background or shadow colour while its slider is at 0 sets the slider to a visible value.
 */
public class TextColorPagerItem extends PagerItem implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * These values double as indexes into mModeViews, so the tab order in the constructor has to
     * match them.
     */
    private static final int MODE_TEXT = 0;
    private static final int MODE_STROKE = 1;
    private static final int MODE_BACKGROUND = 2;
    private static final int MODE_SHADOW = 3;

    /**
     * Read once from the colour array resource; adapter positions index this array directly.
     */
    private final int[] mColors;
    private final TextView[] mModeViews;
    private final SeekBar mSeekBar;
    private final ColorAdapter mColorAdapter;
    private int mMode = MODE_TEXT;

    public TextColorPagerItem(BaseActivity activity, EditorTextStickerView panel, StickerView stickerView, boolean recordHistory) {
        super(activity, stickerView, recordHistory);
        mView = activity.getLayoutInflater().inflate(R.layout.text_sticker_color_pager, null);
        TypedArray array = activity.getResources().obtainTypedArray(R.array.text_sticker_colors);
        mColors = new int[array.length()];
        for (int i = 0; i < mColors.length; i++) {
            // An undefined entry reads as the default 0.
            mColors[i] = array.getColor(i, 0);
        }
        // The TypedArray is recycled right after the copy, and only mColors is used from here on.
        array.recycle();
        // The order must follow MODE_TEXT through MODE_SHADOW; for example, index 2 here is
        // MODE_BACKGROUND.
        mModeViews = new TextView[]{mView.findViewById(R.id.color_mode_text), mView.findViewById(R.id.color_mode_stroke),
                mView.findViewById(R.id.color_mode_background), mView.findViewById(R.id.color_mode_shadow)};
        for (TextView modeView : mModeViews) {
            modeView.setOnClickListener(this);
        }
        RecyclerView recyclerView = mView.findViewById(R.id.color_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new ColorAdapter();
        recyclerView.setAdapter(mColorAdapter);
        mSeekBar = mView.findViewById(R.id.color_seek_bar);
        // The 0 to 100 range is used unscaled in every mode, as opacity or as stroke width.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Runs in the constructor so MODE_TEXT's tab is already marked before the page is first
        // shown.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The index of the tapped tab becomes the mode; a view not in the array leaves the mode
        // unchanged.
        for (int i = 0; i < mModeViews.length; i++) {
            if (mModeViews[i] == v) {
                mMode = i;
            }
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        for (int i = 0; i < mModeViews.length; i++) {
            mModeViews[i].setSelected(i == mMode);
        }
        TextSticker textSticker = getTextSticker();
        // With no text sticker selected the slider keeps its last position, while the tabs and
        // swatches still update.
        if (textSticker != null) {
            // setProgress reports fromUser as false, so onProgressChanged returns early and no
            // history entry is made.
            mSeekBar.setProgress(getSliderValue(textSticker));
        }
        // Rebinds so the ring moves to the swatch matching the current mode's colour.
        mColorAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the text colour for MODE_TEXT and for any other value not listed.
     */
    private int getColor(TextSticker textSticker) {
        switch (mMode) {
            case MODE_STROKE:
                return textSticker.getStrokeColor();
            case MODE_BACKGROUND:
                return textSticker.getBackgroundColor();
            case MODE_SHADOW:
                return textSticker.getShadowColor();
            default:
                return textSticker.getTextColor();
        }
    }

    private int getSliderValue(TextSticker textSticker) {
        switch (mMode) {
            case MODE_STROKE:
                return textSticker.getStrokeWidth();
            case MODE_BACKGROUND:
                return textSticker.getBackgroundAlpha();
            case MODE_SHADOW:
                return textSticker.getShadowAlpha();
            default:
                return textSticker.getTextAlpha();
        }
    }

    /**
     * MODE_TEXT writes through setAlpha, the counterpart of getTextAlpha.
     */
    private void setSliderValue(TextSticker textSticker, int value) {
        switch (mMode) {
            case MODE_STROKE:
                textSticker.setStrokeWidth(value);
                break;
            case MODE_BACKGROUND:
                textSticker.setBackgroundAlpha(value);
                break;
            case MODE_SHADOW:
                textSticker.setShadowAlpha(value);
                break;
            default:
                textSticker.setAlpha(value);
                break;
        }
    }

    private void selectColor(final int color) {
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                switch (mMode) {
                    case MODE_STROKE:
                        textSticker.setStrokeColor(color);
                        break;
                    case MODE_BACKGROUND:
                        textSticker.setBackgroundColor(color);
                        break;
                    case MODE_SHADOW:
                        textSticker.setShadowColor(color);
                        break;
                    default:
                        // setTextColor replaces the paint's alpha, so the opacity is set again.
                        textSticker.setTextColor(color).setAlpha(textSticker.getTextAlpha());
                        break;
                }
                // Runs inside the same change, so the colour and the slider value form one history
                // entry. For example, picking a colour in stroke mode with width 0 sets the width
                // to 50, and in shadow mode with alpha 0 it sets alpha to 100. Text mode is
                // exempt, so a text opacity of 0 is kept.
                if (mMode != MODE_TEXT && getSliderValue(textSticker) == 0) {
                    setSliderValue(textSticker, mMode == MODE_STROKE ? 50 : 100);
                }
            }
        });
        // Refreshes afterwards so the slider shows any value set by the zero check above.
        refreshData();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves edit the sticker; the setProgress call in refreshData is ignored here.
        if (!fromUser) {
            return;
        }
        final int value = progress;
        // Each step of a drag is applied at once, but while a slide is open changeTextSticker
        // leaves the recording to stopSliding.
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                setSliderValue(textSticker, value);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Captures the sticker's state before the drag, once for the whole drag.
        startSliding();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Closes the drag's history entry. Until it runs, changeTextSticker records no changes.
        stopSliding();
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        void bind(int color, boolean selected) {
            GradientDrawable drawable = new GradientDrawable();
            // An oval filled with the colour, outlined 3 dp wide when selected and 1 dp wide
            // otherwise.
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            // The chosen colour gets a ring in the accent colour.
            drawable.setStroke(DensityUtil.dp2px(mActivity, selected ? 3 : 1),
                    mActivity.getResources().getColor(selected ? R.color.sticker_panel_text_selected : R.color.sticker_item_background));
            itemView.setBackground(drawable);
            // The selected state is set as well, so any state-based styling follows the same
            // match.
            itemView.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Positions index mColors, in the same order as the colour array resource.
                selectColor(mColors[position]);
            }
        }
    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A plain 32 dp square with 6 dp margins, whose only content is the background
            // drawable set in bind.
            View view = new View(mActivity);
            int size = DensityUtil.dp2px(mActivity, 32);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            int margin = DensityUtil.dp2px(mActivity, 6);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            return new ColorHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
            TextSticker textSticker = getTextSticker();
            // A swatch is marked only when it equals the current mode's colour exactly, alpha
            // included, and no swatch is marked without a text sticker.
            holder.bind(mColors[position], textSticker != null && getColor(textSticker) == mColors[position]);
        }

        @Override
        public int getItemCount() {
            return mColors.length;
        }
    }
}
