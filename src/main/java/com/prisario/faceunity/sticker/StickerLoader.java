/*
 * Decides when to refresh the sticker config and downloads it. checkLoadSticker measures the time
 * since the stored config_time against an interval in hours, or 24 hours when the interval is 0.
 * Once that has passed, loadConfigVersion fetches a version JSON on the network executor. A
 * changed code resets config_loaded, stores the code and time, and posts downloadConfigXml to
 * ThreadHandler. Within the interval, a config that has not loaded is downloaded again.
 * downloadConfigXml records the outcome in config_loaded and posts a StickerConfigEvent.
 */
package com.prisario.faceunity.sticker;

import android.text.TextUtils;
import android.util.Log;

import com.prisario.camera.gallery.util.ThreadPool;
import com.prisario.camera.model.download.DownloadHelper;
import com.prisario.download.DownloadListener;
import com.prisario.event.EventBus;
import com.lb.library.AppSettings;
import com.lb.library.DebugFlags;
import com.lb.library.StringUtil;
import com.lb.library.ThreadHandler;
import com.lb.library.net.HttpHelper;

import org.json.JSONObject;

public class StickerLoader {

    /**
     * Shared flag set at the start of the network task and cleared at its end; checks that arrive
     * while it is true return at once.
     */
    private static boolean loading;

    /**
     * 检测是否下载配置文件
     */
    public static void checkLoadSticker() {
        if (DebugFlags.enabled) {
            Log.e("StickerLoader", "checkLoadSticker");
        }
        if (loading) {
            return;
        }
        // config_time changes only when the version code changes, so with an unchanged code every
        // check after the interval requests the version again.
        long ltime = PreferenceHelper.getLong("config_time", 0L);
        boolean configLoaded = PreferenceHelper.getBoolean("config_loaded", false);
        long currentTime = System.currentTimeMillis();

        // Example: an interval of 6 gives 6 × 3,600,000 = 21,600,000 ms, and 0 gives 86,400,000
        // ms.
        int interval = PreferenceHelper.getInt("config_interval", 0);
        long offset;
        if (interval == 0)
            offset = 1000L * 60 * 60 * 24;
        else
            offset = interval * 1000L * 60 * 60;
        if (currentTime - ltime > offset) {
            loadConfigVersion("https://assets.example/camera_ar_version.json");
        } else if (!configLoaded) {
            // getConfigFile may call mkdirs, so the path is resolved on the local executor; the
            // download is then started through ThreadHandler.
            ThreadPool.GalleryExecutors.getLocalExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final String path = StickerFactory.getConfigFile(AppSettings.getInstance().getContext()).getPath();
                    ThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadConfigXml("https://assets.example/camera_ar_config1.xml", path);
                        }
                    });
                }
            });
        }
    }

    /**
     * A null response leaves every stored preference unchanged.
     */
    private static void loadConfigVersion(final String url) {
        ThreadPool.GalleryExecutors.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String path;
                loading = true;
                if (DebugFlags.enabled) {
                    Log.e("StickerLoader", "loadStickerConfigVersion");
                }
                String json = HttpHelper.requestString(url);
                if (DebugFlags.enabled) {
                    Log.e("StickerLoader", "loadStickerConfigVersion:" + json);
                }
                if (json != null) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String code = obj.optString("code", "");
                        String time = obj.optString("interval", "");
                        // On first run the stored code is "", so a response without a code matches
                        // it and nothing is downloaded.
                        if (!StringUtil.isEqual(code, PreferenceHelper.getString("config_version", ""))) {
                            PreferenceHelper.putBoolean("config_loaded", false);
                            PreferenceHelper.putString("config_version", code);
                            PreferenceHelper.putLong("config_time", System.currentTimeMillis());
                            path = StickerFactory.getConfigFile(AppSettings.getInstance().getContext()).getPath();
                            ThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadConfigXml("https://assets.example/camera_ar_config1.xml", path);
                                }
                            });
                        }
                        // The interval is in hours, as read by checkLoadSticker; a non-numeric
                        // value leaves the stored interval unchanged.
                        if (TextUtils.isDigitsOnly(time)) {
                            PreferenceHelper.putInt("config_interval", Integer.parseInt(time));
                        }
                    } catch (Exception e) {
                        DebugFlags.logError("StickerLoader", e);
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Callers start this through ThreadHandler. While config_loaded stays false after a failed
     * download, later checkLoadSticker calls within the interval try again.
     */
    private static void downloadConfigXml(final String url, final String path) {
        if (DebugFlags.enabled) {
            Log.e("StickerLoader", "loadStickerConfigXml");
        }
        DownloadHelper.download(url, path, true, new DownloadListener() {
            @Override
            public void onDownloadEnd(String uri, int result) {
                // Only ends for this config url are handled. config_loaded becomes true only when
                // the result is 0. The event reports success only when the result is 0.
                if (uri != null && uri.equals(url) && StringUtil.isEqual(url, uri)) {
                    PreferenceHelper.putBoolean("config_loaded", result == 0);
                    EventBus.getDefault().post(new StickerConfigEvent(result == 0));
                }
            }

            @Override
            public void onDownloadProgress(String uri, long downLoadByte, long totalByte) {
            }

            @Override
            public void onDownloadStart(String uri) {
            }
        });
    }
}
