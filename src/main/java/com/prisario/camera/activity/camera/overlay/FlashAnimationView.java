/*
 * Keeps a full white view transparent until startAnimation jumps it to 80% opacity and fades it
 * out over 200 ms.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The white blink over the preview when a photo is taken.
 */
public class FlashAnimationView extends View {

    public FlashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setAlpha(0f);
    }

    public void startAnimation() {
        // Cancelling first lets a new shot restart the fade from 0.8, even while the previous fade
        // is still running.
        animate().cancel();
        setAlpha(0.8f);
        animate().alpha(0f).setDuration(200).start();
    }
}
