package com.prisario.camera.model.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint that shows a text and hides itself after a while (0 ms keeps it).
 */
public class AutoDismissTextView extends AppCompatTextView {

    private final Runnable mDismiss = this::dismiss;

    public AutoDismissTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAndShow(String text, long ms) {
        removeCallbacks(mDismiss);
        setText(text);
        setVisibility(View.VISIBLE);
        if (ms > 0) {
            postDelayed(mDismiss, ms);
        }
    }

    public void dismiss() {
        removeCallbacks(mDismiss);
        setVisibility(View.GONE);
    }

    /**
     * Hides the view only while it shows this text.
     */
    public void dismissByText(String text) {
        if (TextUtils.equals(getText(), text)) {
            dismiss();
        }
    }
}
