/*
 * Glide data fetcher that downloads a GlideUrl with OkHttp. loadData builds the request with the
 * URL's headers, stores the callback and enqueues the call with this object as its Callback.
 * OkHttp later calls onResponse or onFailure, and each reports the result to Glide. cleanup closes
 * the stream and body and drops the callback, and cancel stops the call once one has started.
 */
package fetch;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher, Callback {

    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private DataFetcher.DataCallback callback;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile because cancel may read it on a different thread from the one that set it in
     * loadData.
     */
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body, and an IOException from the stream is ignored so
        // that the body is still closed.
        try {
            InputStream input = stream;
            if (input != null) {
                input.close();
            }
        } catch (IOException ignore) {
        }
        ResponseBody body = responseBody;
        if (body != null) {
            body.close();
        }
        callback = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        // Copies each key/value pair from glideUrl.getHeaders() onto the request builder.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry entry : (Set<Map.Entry>) (Set) glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is stored before enqueue, so it is set by the time OkHttp invokes
        // onResponse or onFailure.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kept even for unsuccessful responses, so cleanup can close it.
        responseBody = response.body();
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            // The byte stream is wrapped with the reported content length before it is passed to
            // onDataReady.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Any response where isSuccessful() is false ends as an HttpException built from
            // message() and code().
            // onDataReady is never called in that case.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
