package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One page of a tool panel: the subclass inflates mContentView, the host adds it to and removes it
 * from its page container.
 */
public abstract class BasePager {
    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() == null) {
            parent.addView(mContentView);
        }
    }

    public void detachFromParent() {
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void refreshData() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
