package com.prisario.photoeditor.model.download;

import java.util.HashSet;
import java.util.Set;

/**
 * The downloads finished since the last refresh(): a list selects an item whose download ends
 * only while it is still the list that asked for it (a rebuilt list calls refresh()).
 */
public final class DownloadRegistry {

    private static final DownloadRegistry sInstance = new DownloadRegistry();
    private final Set<String> mDownloaded = new HashSet<>();

    public static DownloadRegistry getInstance() {
        return sInstance;
    }

    synchronized void add(String key) {
        mDownloaded.add(key);
    }

    public synchronized boolean isDownloaded(String key) {
        return mDownloaded.contains(key);
    }

    public synchronized void refresh() {
        mDownloaded.clear();
    }
}
