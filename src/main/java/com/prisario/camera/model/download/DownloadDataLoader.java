package com.prisario.camera.model.download;

import android.content.Context;

import com.prisario.camera.utils.AppPreferences;

import java.io.IOException;

import executor.BackgroundExecutor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import photo.beauty.sticker.ar.camera.R;

/**
 * Fetches the material list from the material server and stores it in AppPreferences (dataJson)
 * before the callback hears of it. The callback runs on a background thread.
 */
public class DownloadDataLoader {

    /**
     * refresh false uses a list stored before, if there is one.
     */
    public static void load(Context context, final Callback callback, final boolean refresh) {
        if (!refresh && !"0".equals(AppPreferences.getInstance().getDataJson())) {
            callback.onSucceed();
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            Request request = new Request.Builder().url(DownloadUrls.dataUrl).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    callback.onFailed(R.string.p_network_request_exception);
                    return;
                }
                AppPreferences.getInstance().setDataJson(response.body().string());
                AppPreferences.getInstance().updateLastRequestTime();
                callback.onSucceed();
            } catch (IOException e) {
                callback.onFailed(R.string.p_network_request_exception);
            }
        });
    }

    public interface Callback {
        void onSucceed();

        /**
         * errorStringId names the message to show.
         */
        void onFailed(int errorStringId);
    }
}
