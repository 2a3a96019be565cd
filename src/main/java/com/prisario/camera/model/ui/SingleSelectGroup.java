/*
 * Makes each child present at inflation a click target and keeps one selected index. A click on a
 * different child first lets the listener block it, then marks only that child selected and
 * reports it. setSelectIndex changes the selection without telling the listener.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of children of which one is selected; a click selects the child unless the listener
 * intercepts it.
 */
public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {

    private OnSingleSelectListener mListener;
    /**
     * -1 means nothing is selected, so the first click on any child can go through.
     */
    private int mSelectIndex = -1;

    public interface OnSingleSelectListener {
        boolean onInterceptSelected(ViewGroup parent, View view, int position);

        void onSingleSelected(ViewGroup parent, View view, int position);
    }

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        mListener = listener;
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // A click on the already selected child does nothing and never reaches the listener; a
        // true from onInterceptSelected leaves the selection unchanged.
        if (position == mSelectIndex || (mListener != null && mListener.onInterceptSelected(this, v, position))) {
            return;
        }
        setSelectIndex(position);
        if (mListener != null) {
            mListener.onSingleSelected(this, v, position);
        }
    }
}
