/*
 * A SeekBar whose listener overload wraps a FilterSeekBarListener, so each callback receives the
 * bar typed as FilterSeekBar rather than SeekBar.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The strength bar of the filter and glitch menus (0..100).
 */
public class FilterSeekBar extends SeekBar {

    public FilterSeekBar(Context context) {
        super(context);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload does not hide SeekBar's own setter; calling that one instead replaces this
     * wrapper. A null listener throws on the first callback, because it is called without a check.
     */
    public void setOnSeekBarChangeListener(final FilterSeekBarListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(FilterSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(FilterSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(FilterSeekBar.this);
            }
        });
    }

    public interface FilterSeekBarListener {

        void onProgressChanged(FilterSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(FilterSeekBar seekBar);

        void onStopTrackingTouch(FilterSeekBar seekBar);
    }
}
