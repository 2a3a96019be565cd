/*
 * Tracks and runs watermark zip downloads by key. download marks the key as waiting, fetches the
 * zip on the background executor into the folder from getBaseDir, and reports start, progress and
 * end to DownloadObserver listeners on the main thread. The worker and callers of getState share
 * sRunning, so it is read and written under its own lock. Once a key leaves it, getState goes by
 * whether the zip file exists.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import com.lb.library.LibraryApp;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.watermarks.WatermarkInfo;
import com.prisario.download.DownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.common.FuDataPreferences;
import executor.BackgroundExecutor;
import w6.DownloadObserver;

/**
 * Downloads watermark zips (key.zip) from the watermark server (base URL in the setting
 * "watermark_server_url") into the watermark folder. States: 0 not downloaded, 1 waiting,
 * 2 downloading, 3 downloaded.
 */
public final class WatermarkDownloader {

    /**
     * Used by getServerUrl when the preference holds no value; each key is appended as key.zip.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/watermarks/";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each key in flight to state 1 or 2; a key stays here from the download call until the
     * end notice is posted.
     */
    private static final Map<String, Integer> sRunning = new HashMap<>();
    private static final Map<String, Integer> sPositions = new HashMap<>();

    private WatermarkDownloader() {
    }

    public static String getServerUrl() {
        return FuDataPreferences.getInstance().getString("watermark_server_url", DEFAULT_SERVER_URL);
    }

    /**
     * getExternalFilesDir gives null when external storage is unavailable, and the app's internal
     * files folder is used instead.
     */
    public static String getBaseDir() {
        File dir = LibraryApp.getInstance().getContext().getExternalFilesDir("watermarks");
        if (dir == null) {
            dir = new File(LibraryApp.getInstance().getContext().getFilesDir(), "watermarks");
        }
        return dir.getAbsolutePath();
    }

    private static String getZipPath(String key) {
        return getBaseDir() + "/" + key + ".zip";
    }

    public static String getZipPath(WatermarkInfo watermark) {
        return getZipPath(watermark.getKey());
    }

    /**
     * A running entry wins; otherwise the result is 3 if the zip file exists and 0 if it does not.
     */
    public static int getState(String key, String type) {
        synchronized (sRunning) {
            Integer state = sRunning.get(key);
            if (state != null) {
                return state;
            }
        }
        return new File(getZipPath(key)).exists() ? 3 : 0;
    }

    /**
     * The page the download was started from.
     */
    public static int getPosition(String key) {
        Integer position = sPositions.get(key);
        return position == null ? -1 : position;
    }

    public static void addListener(String key, String type, DownloadListener listener) {
        DownloadObserver.attach(key, listener);
    }

    public static void attachListener(String key, String type, DownloadListener listener) {
        addListener(key, type, listener);
    }

    public static void download(String key, int position) {
        synchronized (sRunning) {
            // A second call for a key already in flight returns at once, so only the first
            // position is recorded.
            if (sRunning.containsKey(key)) {
                return;
            }
            sRunning.put(key, 1);
        }
        sPositions.put(key, position);
        final String url = getServerUrl() + key + ".zip";
        final File target = new File(getZipPath(key));
        BackgroundExecutor.getExecutor().execute(() -> {
            sHandler.post(() -> DownloadObserver.notifyStart(key));
            // The first progress report moves the key from state 1 to state 2.
            boolean ok = StickerDownloadManager.fetch(url, target, (current, total) -> {
                synchronized (sRunning) {
                    sRunning.put(key, 2);
                }
                sHandler.post(() -> DownloadObserver.notifyProgress(key, current, total));
            });
            final int state = ok ? 0 : 1;
            sHandler.post(() -> {
                synchronized (sRunning) {
                    sRunning.remove(key);
                }
                DownloadObserver.notifyEnd(key, state);
            });
        });
    }

}
