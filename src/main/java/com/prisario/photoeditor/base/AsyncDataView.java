package com.prisario.photoeditor.base;

import android.app.Activity;

import com.lb.library.UiHandler;

import executor.BackgroundExecutor;

/**
 * A view holder whose data is loaded off the main thread: loadData() runs
 * loadDataInBackgroundThread on the background executor and hands its result to onDataLoaded on
 * the main thread.
 */
public abstract class AsyncDataView {

    public AsyncDataView() {
    }

    public AsyncDataView(Activity activity) {
    }

    public void loadData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(null);
                UiHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        onDataLoaded(null, result);
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object extra) {
        return null;
    }

    protected void onDataLoaded(Object extra, Object result) {
    }
}
