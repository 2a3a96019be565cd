package com.prisario.camera.activity.camera.bottom;

import com.prisario.camera.activity.FUSaveActivity;

/**
 * Runs the save the user asked for once the storage permission has been granted, unless the
 * picture no longer needs it.
 */
class DelayedCheckTask implements Runnable {

    private final SaveBottomOverlay overlay;

    DelayedCheckTask(SaveBottomOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        if (!overlay.mActivity.isFinishing() && ((FUSaveActivity) overlay.mActivity).needSave()) {
            overlay.startSave(0);
        }
    }
}
