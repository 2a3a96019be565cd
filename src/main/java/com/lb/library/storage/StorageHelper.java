/*
 * Keeps a static list of listeners, shared by all callers, and one receiver for media mount and
 * removal broadcasts. The first listener registers the receiver on LibraryApp's context, and
 * removing the last one unregisters it and clears sContext. Each broadcast reads the storage paths
 * again from StorageUtil and hands the same list to every listener.
 */
package com.lb.library.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lb.library.LibraryApp;
import com.lb.library.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when a storage volume is mounted or removed. The broadcast receiver is
 * registered while there is at least one listener.
 */
public class StorageHelper {

    private static final List<StorageListener> sListeners = new ArrayList<>();
    /**
     * The context the receiver was registered on. It is non-null only while sListeners is
     * non-empty, and unregistering uses this same context.
     */
    private static Context sContext;

    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Object> paths = new ArrayList<Object>(StorageUtil.getStoragePaths(context));
            // Iterates over a copy, so a listener may register or unregister during its callback
            // without breaking the loop.
            for (StorageListener listener : new ArrayList<>(sListeners)) {
                listener.onStorageChanged(paths);
            }
        }
    };

    public static void registerListener(StorageListener listener) {
        // Duplicates are ignored, so a listener is called once per broadcast and one unregister
        // removes it.
        if (sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        // A size of 1 right after the add means this is the first listener, so the receiver is
        // registered only once.
        if (sListeners.size() == 1) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry a file: URI, and a filter with no data scheme would match
            // none of them.
            filter.addDataScheme("file");
            sContext = LibraryApp.getInstance().getContext();
            sContext.registerReceiver(sReceiver, filter);
        }
    }

    public static void unregisterListener(StorageListener listener) {
        // remove returns false for a listener that is not in the list, so nothing is unregistered
        // for it.
        if (sListeners.remove(listener) && sListeners.isEmpty()) {
            sContext.unregisterReceiver(sReceiver);
            sContext = null;
        }
    }
}
