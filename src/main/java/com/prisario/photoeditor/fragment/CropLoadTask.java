package com.prisario.photoeditor.fragment;

import com.lb.library.UiHandler;
import com.lfj.crop.CropConfig;

/**
 * Takes the editor's current bitmap for the crop screen off the main thread and hands it over
 * through CropLoadDone, with the crop to restore (null for none).
 */
class CropLoadTask implements Runnable {
    final CropFragment fragment;
    final CropConfig result;

    CropLoadTask(CropFragment fragment, CropConfig cropConfig) {
        this.fragment = fragment;
        this.result = cropConfig;
    }

    @Override
    public void run() {
        fragment.currentBitmap = fragment.mActivity.getCurrentBitmap();
        UiHandler.get().post(new CropLoadDone(this));
    }
}
