/*
 * Runs after CropLoadTask finishes. It clears the activity's processing state and puts the loaded
 * bitmap into the crop view. If the task produced saved settings, it also restores their ratio and
 * crop area.
 */
package com.prisario.photoeditor.fragment;

class CropLoadDone implements Runnable {
    final CropLoadTask task;

    CropLoadDone(CropLoadTask cropLoadTask) {
        task = cropLoadTask;
    }

    @Override
    public void run() {
        task.fragment.mActivity.processing(false);
        task.fragment.setCurrentBitmap(task.fragment.currentBitmap);
        if (task.result != null) {
            task.fragment.setCropRatio(task.fragment.ratios.get(task.result.getRatioIndex()), false);
            task.fragment.cropView.setCropInfo(task.result.getCropInfo());
            task.fragment.ratioAdapter.refreshRatios();
        }
    }
}
