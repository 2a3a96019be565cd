/*
 * Debounces MediaStore change notifications into rescans. Each change not caused by this observer
 * cancels any pending message and posts a new one to a main-looper handler, which calls
 * MediaManager.rescan and records when it did.
 */
package com.prisario.camera.gallery.module.media;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MediaChangeObserver extends ContentObserver {
    private long lastChangeTime;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MediaManager.getInstance().rescan();
            lastChangeTime = System.currentTimeMillis();
        }
    };

    public MediaChangeObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange) {
            handler.removeMessages(1);
            // rescan at most once every 6 seconds
            long delay = Math.max(100, 6000L - (System.currentTimeMillis() - lastChangeTime));
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }


}
