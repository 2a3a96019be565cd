/*
 * Callbacks of SeekBar: progress changes, flagged when made by the user, and drag start and end.
 */
package com.lfj.common.view.seekbar;

public interface SeekBarChangeListener {

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
