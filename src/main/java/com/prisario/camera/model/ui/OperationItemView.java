/*
 * Finds its first ImageView child and first TextView child once inflation finishes and exposes
 * them through getters; enabling or disabling it also applies to every direct child.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above its label; the layout gives it one ImageView and one TextView.
 */
public class OperationItemView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first match of each kind is kept; a getter returns null before inflation
            // finishes or when no such child exists.
            if (child instanceof ImageView && mImageView == null) {
                mImageView = (ImageView) child;
            } else if (child instanceof TextView && mTextView == null) {
                mTextView = (TextView) child;
            }
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only direct children change, not their descendants.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
