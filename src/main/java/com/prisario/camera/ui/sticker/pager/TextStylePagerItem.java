/*
 * Inflates a style page whose six tap views and two seek bars mirror the selected text sticker.
 * Taps and user drags each wrap their edit in a TextStickerChange for changeTextSticker, and
 * refreshData reads the sticker back into the views. A seek-bar drag is bracketed by startSliding
 * on touch down and stopSliding on release, with changes sent in between. Updates coming from
 * refreshData are kept from being treated as new edits by the fromUser check.
 */
package com.prisario.camera.ui.sticker.pager;

import android.text.Layout;
import android.view.View;
import android.widget.SeekBar;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

import photo.beauty.sticker.ar.camera.R;

/**
 * Bold, italic, underline, alignment, letter spacing and line spacing of the selected text
 * sticker.
 */
public class TextStylePagerItem extends PagerItem implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Bold, italic and underline are on/off toggles; their selected state shows the sticker's
     * current value.
     */
    private final View mBoldView;
    private final View mItalicView;
    private final View mUnderlineView;
    /**
     * The three alignment views act as one choice: refreshData selects exactly the one that
     * matches the sticker's alignment.
     */
    private final View mAlignLeftView;
    private final View mAlignCenterView;
    private final View mAlignRightView;
    private final SeekBar mLetterSpacingBar;
    private final SeekBar mLineSpacingBar;

    public TextStylePagerItem(BaseActivity activity, StickerView stickerView, boolean recordHistory) {
        super(activity, stickerView, recordHistory);
        mView = activity.getLayoutInflater().inflate(R.layout.text_sticker_style_pager, null);
        mBoldView = mView.findViewById(R.id.style_bold);
        mItalicView = mView.findViewById(R.id.style_italic);
        mUnderlineView = mView.findViewById(R.id.style_underline);
        mAlignLeftView = mView.findViewById(R.id.style_align_left);
        mAlignCenterView = mView.findViewById(R.id.style_align_center);
        mAlignRightView = mView.findViewById(R.id.style_align_right);
        // All six views share this listener; onClick tells them apart by identity.
        for (View view : new View[]{mBoldView, mItalicView, mUnderlineView, mAlignLeftView, mAlignCenterView, mAlignRightView}) {
            view.setOnClickListener(this);
        }
        mLetterSpacingBar = mView.findViewById(R.id.style_letter_spacing);
        mLineSpacingBar = mView.findViewById(R.id.style_line_spacing);
        // Both bars run from 0 to 100, and the progress is passed straight to the sticker as the
        // spacing value.
        mLetterSpacingBar.setMax(100);
        mLineSpacingBar.setMax(100);
        mLetterSpacingBar.setOnSeekBarChangeListener(this);
        mLineSpacingBar.setOnSeekBarChangeListener(this);
        // Fills the views once at construction; with no text sticker they keep their layout
        // defaults.
        refreshData();
    }

    @Override
    public void refreshData() {
        TextSticker textSticker = getTextSticker();
        // Without a text sticker the views keep whatever state they last showed.
        if (textSticker == null) {
            return;
        }
        mBoldView.setSelected(textSticker.isBold());
        mItalicView.setSelected(textSticker.isItalic());
        mUnderlineView.setSelected(textSticker.isUnderline());
        // ALIGN_NORMAL is shown as left and ALIGN_OPPOSITE as right, which matches left-to-right
        // text.
        mAlignLeftView.setSelected(textSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL);
        mAlignCenterView.setSelected(textSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER);
        mAlignRightView.setSelected(textSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE);
        // setProgress calls onProgressChanged with fromUser false, and that method ignores such
        // calls.
        mLetterSpacingBar.setProgress(textSticker.getLetterSpacing());
        mLineSpacingBar.setProgress(textSticker.getLineSpacing());
    }

    @Override
    public void onClick(final View v) {
        // Bold, italic and underline flip their current value. The alignment views set a fixed
        // value, so tapping the already selected alignment changes nothing.
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                if (v == mBoldView) {
                    textSticker.setBold(!textSticker.isBold());
                } else if (v == mItalicView) {
                    textSticker.setItalic(!textSticker.isItalic());
                } else if (v == mUnderlineView) {
                    textSticker.setUnderline(!textSticker.isUnderline());
                } else if (v == mAlignLeftView) {
                    textSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                } else if (v == mAlignCenterView) {
                    textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                } else if (v == mAlignRightView) {
                    textSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                }
            }
        });
        // Re-reads the sticker so the tapped toggle or the new alignment shows as selected.
        refreshData();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
        // Only finger drags change the sticker. The setProgress calls in refreshData stop here, so
        // they cause no edit loop.
        if (!fromUser) {
            return;
        }
        changeTextSticker(new TextStickerChange() {
            @Override
            public void apply(TextSticker textSticker) {
                // Any bar other than the letter-spacing bar is taken as the line-spacing bar.
                if (seekBar == mLetterSpacingBar) {
                    textSticker.setLetterSpacing(progress);
                } else {
                    textSticker.setLineSpacing(progress);
                }
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Called once when the finger goes down on either bar, before the first user progress
        // change.
        startSliding();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Called once when the finger lifts, after the last progress change of the drag.
        stopSliding();
    }
}
