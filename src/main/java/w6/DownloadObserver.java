package w6;

import com.prisario.download.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners of the sticker and watermark downloads, by key. A listener follows one key at a
 * time (a recycled item holder follows its new item); release() drops all when the camera closes.
 */
public final class DownloadObserver {

    private static final Map<String, List<DownloadListener>> sListeners = new HashMap<>();

    private DownloadObserver() {
    }

    public static synchronized void attach(String key, DownloadListener listener) {
        for (List<DownloadListener> list : sListeners.values()) {
            list.remove(listener);
        }
        List<DownloadListener> list = sListeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sListeners.put(key, list);
        }
        list.add(listener);
    }

    /**
     * The listener no longer follows any key.
     */
    public static synchronized void detach(DownloadListener listener) {
        for (List<DownloadListener> list : sListeners.values()) {
            list.remove(listener);
        }
    }

    private static synchronized List<DownloadListener> get(String key) {
        List<DownloadListener> list = sListeners.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void notifyStart(String key) {
        for (DownloadListener listener : get(key)) {
            listener.onDownloadStart(key);
        }
    }

    public static void notifyProgress(String key, long loaded, long total) {
        for (DownloadListener listener : get(key)) {
            listener.onDownloadProgress(key, loaded, total);
        }
    }

    public static void notifyEnd(String key, int state) {
        for (DownloadListener listener : get(key)) {
            listener.onDownloadEnd(key, state);
        }
    }

    public static synchronized void release() {
        sListeners.clear();
    }
}
