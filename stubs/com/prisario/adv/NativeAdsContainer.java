// Stand-in for the ad SDK's native ad view. No ad loads, so it stays empty; it reports its size changes
// to the listener as the real container does (an empty wrap_content container reports height 0).
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.OnViewSizeChangeListener;

public class NativeAdsContainer extends FrameLayout {
    private OnViewSizeChangeListener listener;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
        listener.onViewSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
