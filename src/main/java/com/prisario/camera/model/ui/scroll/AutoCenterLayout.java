package com.prisario.camera.model.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.camera.model.ui.TakenButton;

/**
 * The photo / video strip: a row of tabs slid so that the current one sits in the middle. A tap on
 * a tab makes it current, except while the shutter is busy.
 */
public class AutoCenterLayout extends LinearLayout implements View.OnClickListener {

    private OnCenterIndexChangedListener mListener;
    private TakenButton mTakenButton;
    private int mCurrentItem;

    public AutoCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        select(0);
    }

    public void setOnCenterIndexChangedListener(OnCenterIndexChangedListener listener) {
        mListener = listener;
    }

    public void setTakenButton(TakenButton takenButton) {
        mTakenButton = takenButton;
    }

    /**
     * The listener hears of a change of the current tab (not a click).
     */
    public void setCurrentItem(int index) {
        boolean changed = index != mCurrentItem;
        select(index);
        if (changed && mListener != null) {
            mListener.onCenterIndexChanged(index, false);
        }
    }

    private void select(int index) {
        mCurrentItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        update();
    }

    /**
     * Slides the row so the current tab is centred.
     */
    public void update() {
        View current = getChildAt(mCurrentItem);
        if (current != null && getWidth() > 0) {
            float offset = getWidth() / 2f - (current.getLeft() + current.getWidth() / 2f);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().translationX(offset).setDuration(200).start();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            post(this::update);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index == mCurrentItem || (mTakenButton != null && mTakenButton.getState() != 0)) {
            return;
        }
        select(index);
        if (mListener != null) {
            mListener.onCenterIndexChanged(index, true);
        }
    }
}
