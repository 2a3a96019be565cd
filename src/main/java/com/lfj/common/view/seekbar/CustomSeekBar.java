package com.lfj.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar the editors' layouts place (blur, border, ratio bars).
 */
public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
