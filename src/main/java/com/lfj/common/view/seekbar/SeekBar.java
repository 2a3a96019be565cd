/*
 * Wraps the platform listener so that callbacks carry this SeekBar type rather than the platform
 * one, which lets callers use SeekBarChangeListener.
 */
package com.lfj.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The maker's seek bar: a platform seek bar that reports to a SeekBarChangeListener.
 */
public class SeekBar extends android.widget.SeekBar {

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads rather than overrides the platform setter, because the parameter type differs.
     * listener must be non-null, since each callback calls it without a check.
     */
    public void setOnSeekBarChangeListener(final SeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Passes SeekBar.this, the same object as seekBar, already typed as this class.
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }
}
