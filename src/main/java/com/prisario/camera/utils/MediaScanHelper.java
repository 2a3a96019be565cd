/*
 * Adds one file to the media store. The constructor connects to the scanner at once. The connect
 * callback requests the scan, and the completion callback disconnects and then notifies the
 * optional listener. Each instance handles a single scan.
 */
package com.prisario.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;
    private String mimeType;
    private ScanCompletedListener listener;
    private String path;

    public MediaScanHelper(Context context, File file, String mimeType, ScanCompletedListener listener) {
        this.listener = listener;
        this.file = file;
        this.mimeType = mimeType;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        File file = this.file;
        if (file != null) {
            // The file's absolute path is passed together with the caller's MIME type.
            this.connection.scanFile(file.getAbsolutePath(), this.mimeType);
        } else {
            this.connection.scanFile(this.path, this.mimeType);
        }

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnecting before notifying frees the scanner connection even if the listener throws.
        this.connection.disconnect();
        ScanCompletedListener listener = this.listener;
        if (listener != null) {
            listener.onScanned(path, uri);
        }

    }

    public interface ScanCompletedListener {
        void onScanned(String path, Uri uri);
    }
}
