package com.prisario.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lb.library.concurrent.TaskExecutor;

/**
 * Base fragment of a screen of type T: inflates getViewLayoutId() and hands it to onBindView.
 * onBackPressed closes the fragment: it pops the back stack entry that opened it.
 */
public abstract class BFragment<T extends FragmentActivity> extends Fragment {

    protected T mActivity;
    protected View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    protected abstract int getViewLayoutId();

    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    /**
     * Runs loadDataInBackgroundThread on a worker thread and hands its result to onDataLoaded on
     * the main thread while the fragment is still added.
     */
    public void loadData() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(null);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            onDataLoaded(null, result);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object param) {
        return null;
    }

    protected void onDataLoaded(Object param, Object result) {
    }

    public void onBackPressed() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
