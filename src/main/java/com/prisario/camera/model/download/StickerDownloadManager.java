/*
 * Runs at most one download per bundle name, tracking each one in a shared map from name to
 * progress that also serves as the set of running downloads. startDownload claims the name and
 * fetches on a background executor into a temporary file, then renames it into place. Start,
 * progress and end notices reach DownloadObserver on the main thread. The end step also runs
 * there: it frees the name, posts a StickerDownloadedEvent and, on success, hands the path to
 * FuDataHelper.
 */
package com.prisario.camera.model.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.LibraryApp;
import com.lb.library.NetworkUtil;
import com.prisario.download.DownloadListener;
import com.prisario.face.entity.StickerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.common.FuDataPreferences;
import beauty.FuDataHelper;
import bus.EventBus;
import executor.BackgroundExecutor;
import w6.DownloadObserver;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads sticker bundles from the sticker server (base URL in the setting "sticker_server_url")
 * into the app's sticker folder. A sticker's bundle is at base URL + category + bundle name.
 */
public final class StickerDownloadManager {

    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/stickers/";
    /**
     * Main-thread handler; every DownloadObserver notice and every end step goes through it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a bundle name to its progress: -1 while waiting, then 0 to 1 as bytes arrive. Access is
     * guarded by locking on the map itself.
     */
    private static final Map<String, Float> sRunning = new HashMap<>();
    private static OkHttpClient sClient;

    private StickerDownloadManager() {
    }

    public static String getServerUrl() {
        return FuDataPreferences.getInstance().getString("sticker_server_url", DEFAULT_SERVER_URL);
    }

    public static File getStickerDir() {
        Context context = LibraryApp.getInstance().getContext();
        File dir = context.getExternalFilesDir("stickers");
        return dir != null ? dir : new File(context.getFilesDir(), "stickers");
    }

    public static String getSavePath(String bundleName) {
        return new File(getStickerDir(), bundleName).getAbsolutePath();
    }

    /**
     * 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded.
     */
    public static int getDownloadState(StickerItem item) {
        synchronized (sRunning) {
            Float progress = sRunning.get(item.getBundleName());
            if (progress != null) {
                // A name leaves the map only when the end step posted to the main thread runs, so
                // a just-finished bundle still reads 1 or 2 until then.
                return progress < 0 ? 1 : 2;
            }
        }
        // With no map entry the file on disk decides: an item with no path, or whose file is
        // missing, reads 0.
        return item.getPath() != null && new File(item.getPath()).exists() ? 3 : 0;
    }

    /**
     * When the bundle was downloaded, 0 when it is not there.
     */
    public static long getDownloadTime(StickerItem item) {
        return getDownloadState(item) == 3 ? new File(item.getPath()).lastModified() : 0;
    }

    /**
     * pathOrName is a bundle path or a bundle name.
     */
    public static boolean matchesSticker(String pathOrName, StickerItem item) {
        // Matches either the whole path or only its last part, so a bare bundle name, or a path in
        // any folder ending in that name, matches the item.
        return pathOrName != null && item != null
                && (pathOrName.equals(item.getPath()) || new File(pathOrName).getName().equals(item.getBundleName()));
    }

    public static boolean isSameItem(String bundleName, StickerItem item) {
        return item != null && bundleName != null && bundleName.equals(item.getBundleName());
    }

    /**
     * A holder that shows another item hears only of that item from now on.
     */
    public static void attachListener(StickerItem item, DownloadListener listener) {
        DownloadObserver.attach(item.getBundleName(), listener);
    }

    public static void download(StickerItem item, DownloadListener listener) {
        attachListener(item, listener);
        startDownload(item, null);
    }

    public static void startDownload(StickerItem item, DownloadListener listener) {
        if (listener != null) {
            attachListener(item, listener);
        }
        final String name = item.getBundleName();
        synchronized (sRunning) {
            // A name already waiting or downloading is not started twice; the listener attached
            // above still hears from the running download.
            if (sRunning.containsKey(name)) {
                return;
            }
            // -1 marks the bundle as waiting until the first bytes arrive.
            sRunning.put(name, -1f);
        }
        if (!NetworkUtil.isNetworkAvailable(LibraryApp.getInstance().getContext())) {
            // With no network the download ends at once with state 2, and the server is never
            // contacted.
            end(name, item.getPath(), 2);
            return;
        }
        // The category is appended as it is, with no separator added, so the base URL and the
        // category must carry their own slashes.
        final String url = getServerUrl() + (item.getCategory() == null ? "" : item.getCategory()) + name;
        final File target = new File(item.getPath());
        BackgroundExecutor.getExecutor().execute(() -> {
            sHandler.post(() -> DownloadObserver.notifyStart(name));
            boolean ok = fetch(url, target, (current, total) -> {
                synchronized (sRunning) {
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // 0; for example, 4096 of 16384 bytes stores 0.25.
                    sRunning.put(name, total > 0 ? current / (float) total : 0f);
                }
                sHandler.post(() -> DownloadObserver.notifyProgress(name, current, total));
            });
            // End state 0 on success and 1 when the fetch fails.
            end(name, target.getAbsolutePath(), ok ? 0 : 1);
        });
    }

    /**
     * Progress of a fetch, reported on the downloading thread.
     */
    public interface FetchProgress {
        void onProgress(long loaded, long total);
    }

    /**
     * Fetches url into target through a temporary file, which is dropped on failure; false when the
     * server or the connection fails. Runs on the calling (background) thread.
     */
    public static boolean fetch(String url, File target, FetchProgress progress) {
        File temp = new File(target.getAbsolutePath() + ".tmp");
        boolean ok = false;
        try {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
            target.getParentFile().mkdirs();
            try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        long loaded = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            loaded += read;
                            // progress must not be null; it is called after every buffer that is
                            // written.
                            progress.onProgress(loaded, total);
                        }
                    }
                    // The target appears only when the file is complete, so a half-written bundle
                    // never reads as downloaded.
                    ok = temp.renameTo(target);
                }
            }
        } catch (Exception e) {
            ok = false;
        }
        // Any failure, including a thrown exception or a failed rename, deletes the temporary
        // file.
        if (!ok) {
            temp.delete();
        }
        return ok;
    }

    /**
     * state is 0 for done, 1 for a failed fetch and 2 for no network; these codes differ from the
     * ones getDownloadState returns.
     */
    private static void end(String name, String path, int state) {
        sHandler.post(() -> {
            synchronized (sRunning) {
                // The name is freed first, so listeners reacting to the end see the item's state
                // as the file on disk gives it.
                sRunning.remove(name);
            }
            DownloadObserver.notifyEnd(name, state);
            EventBus.getDefault().post(new StickerDownloadedEvent(state == 0, name));
            if (state == 0) {
                FuDataHelper.getInstance().onStickerDownloaded(path);
            }
        });
    }
}
