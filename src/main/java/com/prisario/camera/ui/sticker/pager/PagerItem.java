package com.prisario.camera.ui.sticker.pager;

import android.view.View;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.operation.EditHistory;
import com.prisario.camera.model.operation.TextEditOperation;
import com.prisario.camera.view.sticker.Sticker;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

/**
 * One page of a sticker panel. Text pages act on the text sticker selected in the sticker view;
 * with recordHistory each change is added to the edit history, so undo and redo replay it.
 */
public abstract class PagerItem {

    protected BaseActivity mActivity;
    protected StickerView mStickerView;
    protected boolean mRecordHistory;
    protected View mView;
    /**
     * Open while a slider is dragged, so one drag is one history entry.
     */
    private TextEditOperation mSlideOperation;

    public PagerItem(BaseActivity activity, StickerView stickerView, boolean recordHistory) {
        mActivity = activity;
        mStickerView = stickerView;
        mRecordHistory = recordHistory;
    }

    public View getView() {
        return mView;
    }

    public CharSequence getTitle() {
        return null;
    }

    /**
     * Shows the values of the selected sticker.
     */
    public abstract void refreshData();

    protected TextSticker getTextSticker() {
        Sticker sticker = mStickerView.getCurrentSticker();
        return sticker instanceof TextSticker ? (TextSticker) sticker : null;
    }

    /**
     * Runs change on the selected text sticker, relays it out and redraws. Does nothing when no
     * text sticker is selected.
     */
    protected void changeTextSticker(TextStickerChange change) {
        TextSticker textSticker = getTextSticker();
        if (textSticker == null) {
            return;
        }
        TextEditOperation operation = null;
        if (mRecordHistory && mSlideOperation == null) {
            operation = new TextEditOperation(textSticker);
            operation.recordBefore();
        }
        change.apply(textSticker);
        textSticker.updateLayout();
        mStickerView.invalidate();
        if (operation != null) {
            operation.recordAfter();
            EditHistory.getInstance().addOperation(operation);
        }
    }

    protected void startSliding() {
        TextSticker textSticker = getTextSticker();
        if (mRecordHistory && textSticker != null) {
            mSlideOperation = new TextEditOperation(textSticker);
            mSlideOperation.recordBefore();
        }
    }

    protected void stopSliding() {
        if (mSlideOperation != null) {
            mSlideOperation.recordAfter();
            EditHistory.getInstance().addOperation(mSlideOperation);
            mSlideOperation = null;
        }
    }

    protected interface TextStickerChange {
        void apply(TextSticker textSticker);
    }
}
