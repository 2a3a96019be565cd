package com.prisario.camera.view.sticker;

import android.view.MotionEvent;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.PhotoEditorActivity;

/**
 * On touch release, opens the edit layout of the hosting activity. Only the photo editor reacts;
 * any other activity ignores the event.
 */
public class StickerEditListener implements StickerListener {

    private BaseActivity activity;

    public StickerEditListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).showEditLayout();
        }
    }
}
