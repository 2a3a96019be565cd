/*
 * Describes one downloadable watermark by its numeric id and key. The key names both its thumbnail
 * on the server, as in thumb/travel_1.png for key travel_1, and its zip, whose presence on disk
 * alone counts as downloaded.
 */
package com.prisario.camera.watermarks;

import com.lb.library.StorageUtil;

import downloader.WatermarkDownloader;

/**
 * One watermark of the list: its zip (key.zip) holds the folder mark&lt;id&gt; with watermark.png.
 */
public class WatermarkInfo {

    private final int id;
    private final String key;
    private int position;

    public WatermarkInfo(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getThumbUrl() {
        return WatermarkDownloader.getServerUrl() + "thumb/" + key + ".png";
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownloaded() {
        return StorageUtil.exists(WatermarkDownloader.getZipPath(this));
    }
}
