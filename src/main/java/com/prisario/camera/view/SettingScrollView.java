package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll container of the settings screen; its position is kept across a language rebuild.
 */
public class SettingScrollView extends ScrollView {

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScrollTopPosition() {
        return getScrollY();
    }
}
