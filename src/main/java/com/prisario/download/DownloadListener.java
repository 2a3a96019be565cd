package com.prisario.download;

/**
 * Progress of one download, told on the main thread. The end state: 0 done, 1 failed, 2 no
 * network.
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    void onDownloadProgress(String key, long loaded, long total);

    void onDownloadEnd(String key, int state);
}
