package com.prisario.camera.gallery.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the system media scanner finished (e.g. a storage volume was mounted),
 * once per sync: no new notice until onSyncCompleted.
 */
public class MediaStoreMonitor extends BroadcastReceiver {
    private MediaStoreListener listener;
    private boolean syncing;

    public MediaStoreMonitor(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    public void setListener(MediaStoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && !syncing) {
            syncing = true;
            listener.onMediaChanged();
        }
    }

    public void onSyncCompleted() {
        syncing = false;
    }

    public interface MediaStoreListener {
        void onMediaChanged();
    }
}
