/*
 * Counts down to an absolute end time, showing whole seconds left rounded up and timing each tick
 * to land where the shown number drops; a non-null end action is what marks it running.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the seconds left of a countdown, then runs its end action.
 */
public class CountDownView extends AppCompatTextView {

    private Runnable mEnd;
    private long mEndTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - System.currentTimeMillis();
            if (left <= 0) {
                // The end action is saved before cancel clears it, so it still runs after the view
                // is reset and hidden.
                Runnable end = mEnd;
                cancel();
                end.run();
            } else {
                setText(String.valueOf((left + 999) / 1000));
                // Waits until the number should drop: with 2300 ms left it shows 3 and waits (2299
                // % 1000) + 1 = 300 ms, when 2000 ms remain and it shows 2.
                postDelayed(this, Math.min(left, (left - 1) % 1000 + 1));
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRunning() {
        return mEnd != null;
    }

    /**
     * 0 ms runs the end action at once.
     */
    public void countDown(int ms, Runnable end) {
        cancel();
        if (ms <= 0) {
            end.run();
            return;
        }
        mEnd = end;
        mEndTime = System.currentTimeMillis() + ms;
        setVisibility(View.VISIBLE);
        mTick.run();
    }

    public void cancel() {
        removeCallbacks(mTick);
        mEnd = null;
        setVisibility(View.GONE);
    }
}
