package com.prisario.photoeditor.model.download;

import android.app.Activity;

import com.lb.library.LibraryApp;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.download.DownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;
import w6.DownloadObserver;

/**
 * Downloads of the editors' materials (frames, fonts, borders: one archive each; resource groups:
 * several files into one folder) with StickerDownloadManager.fetch. The listeners of a key (the
 * archive's URL or the group's name) hear of it on the main thread through DownloadObserver.
 * States: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded. End states: 0 done,
 * 1 failed, 2 no network.
 */
public final class DownloadManager {

    private static final Map<String, Float> sRunning = new HashMap<>();

    private DownloadManager() {
    }

    private static int getRunningState(String key) {
        synchronized (sRunning) {
            Float progress = sRunning.get(key);
            return progress == null ? 0 : progress < 0 ? 1 : 2;
        }
    }

    public static int getState(String url, String savePath) {
        int state = getRunningState(url);
        if (state != 0) {
            return state;
        }
        return savePath != null && new File(savePath).isFile() ? 3 : 0;
    }

    /**
     * A download known by its URL only (a remote filter) is saved as DownloadPaths.rootDir/Download/
     * plus the URL's file name.
     */
    public static String getSavePath(String url) {
        return DownloadPaths.rootDir + "/Download/" + DownloadStateUtil.getFileName(url);
    }

    public static int getState(String url) {
        return getState(url, getSavePath(url));
    }

    public static void startDownload(String url, DownloadListener listener) {
        download(url, getSavePath(url), false, listener);
    }

    /**
     * The state of a group: downloaded when every file of urls is in folder.
     */
    public static int checkState(String group, String folder, List<String> urls) {
        int state = getRunningState(group);
        if (state != 0) {
            return state;
        }
        for (String url : urls) {
            if (!new File(folder, DownloadStateUtil.getFileName(url)).isFile()) {
                return 0;
            }
        }
        return 3;
    }

    /**
     * The listener follows this key only (a recycled holder follows its new item).
     */
    public static void addListener(String key, DownloadListener listener) {
        DownloadObserver.attach(key, listener);
    }

    /**
     * overwrite false takes a file already at savePath as the download.
     */
    public static void download(final String url, final String savePath, boolean overwrite, DownloadListener listener) {
        addListener(url, listener);
        if (!overwrite && new File(savePath).isFile()) {
            end(url, 0);
            return;
        }
        if (!start(url)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(LibraryApp.getInstance().getContext())) {
            end(url, 2);
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            UiHandler.get().post(() -> DownloadObserver.notifyStart(url));
            boolean ok = StickerDownloadManager.fetch(url, new File(savePath), (loaded, total) -> progress(url, loaded, total));
            end(url, ok ? 0 : 1);
        });
    }

    /**
     * Downloads the files of a group one after another into folder; the progress counts files.
     */
    public static void download(final String group, final List<String> urls, final String folder, DownloadListener listener) {
        addListener(group, listener);
        if (!start(group)) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            UiHandler.get().post(() -> DownloadObserver.notifyStart(group));
            boolean ok = true;
            for (int i = 0; i < urls.size() && ok; i++) {
                File file = new File(folder, DownloadStateUtil.getFileName(urls.get(i)));
                ok = file.isFile() || StickerDownloadManager.fetch(urls.get(i), file, (loaded, total) -> {
                });
                progress(group, i + 1, urls.size());
            }
            end(group, ok ? 0 : 1);
        });
    }

    private static boolean start(String key) {
        synchronized (sRunning) {
            if (sRunning.containsKey(key)) {
                return false;
            }
            sRunning.put(key, -1f);
            return true;
        }
    }

    private static void progress(String key, long loaded, long total) {
        synchronized (sRunning) {
            sRunning.put(key, total > 0 ? loaded / (float) total : 0f);
        }
        UiHandler.get().post(() -> DownloadObserver.notifyProgress(key, loaded, total));
    }

    private static void end(String key, int state) {
        UiHandler.get().post(() -> {
            synchronized (sRunning) {
                sRunning.remove(key);
            }
            if (state == 0) {
                DownloadRegistry.getInstance().add(key);
            }
            DownloadObserver.notifyEnd(key, state);
        });
    }

    public static void showDownloadFailed(Activity activity) {
        DownloadHelper.showErrorDialog(activity);
    }

    /**
     * The download could not be written: storage is short.
     */
    public static void showStorageTip(Activity activity) {
        ToastUtil.show(activity, R.string.download_storage_short);
    }
}
