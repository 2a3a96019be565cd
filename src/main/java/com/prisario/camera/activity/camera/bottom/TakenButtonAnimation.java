/*
 * Moves and resizes the take button by rewriting its ConstraintLayout width, height and bottom
 * margin and setting its alpha, either at once or through a 300 ms ValueAnimator running from 0 to
 * 1. Each animateToLocation call cancels any running animation, reads the button's current state
 * and fills unset target entries from it. It does nothing further if the target is already
 * reached. The animator's listener reads the startLocation and endLocation fields, which each new
 * call replaces.
 */
package com.prisario.camera.activity.camera.bottom;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.LibConfig;

import java.util.Arrays;

public class TakenButtonAnimation {
    private TakenButton takenButton;
    private ConstraintLayout.LayoutParams layoutParams;
    private int[] startLocation;
    private int[] endLocation;
    private ValueAnimator animator;

    public TakenButtonAnimation(TakenButton takenButton) {
        this.takenButton = takenButton;
        // The button must sit in a ConstraintLayout, or this cast fails; these params are mutated
        // in place and re-applied on every step.
        this.layoutParams = (ConstraintLayout.LayoutParams) takenButton.getLayoutParams();
    }

    /**
     * Truncates toward zero; e.g. from 60 to 200 at 0.5 gives 130.
     */
    private int interpolate(int start, int end, float percent) {
        return (int) (start + (end - start) * percent);
    }

    /**
     * Cancelling halts the button where it is, and dropping the listeners and reference lets the
     * next call start from that spot.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    // negative entries mean "keep the current value"
    private void fillUnsetValues(int[] current, int[] data) {
        // The caller's array is changed in place; e.g. current {144,144,60,255} with {-1,-1,200,0}
        // becomes {144,144,200,0}.
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0) {
                data[i] = current[i];
            }
        }
    }

    private int[] currentLocation() {
        // Alpha is read from the view, so every transition starts from the button's actual opacity.
        return new int[]{layoutParams.width, layoutParams.height, layoutParams.bottomMargin,
                Math.round(takenButton.getAlpha() * 255)};
    }

    // location: width, height, bottom margin, alpha (0-255)
    public void animateToLocation(int[] location, boolean animate) {
        if (LibConfig.DEBUG) {
            Log.e("TakenButtonAnimation", "animateToLocation: " + Arrays.toString(location));
        }
        // Arrays of any length other than four are ignored without touching a running animation.
        if (location == null || location.length != 4) {
            return;
        }
        // The running animation is stopped first, so current reflects its mid-way state; if that
        // already equals the target, the button stays there.
        cancelAnimator();
        int[] current = currentLocation();
        fillUnsetValues(current, location);
        if (!Arrays.equals(current, location)) {
            this.startLocation = current;
            this.endLocation = location;
            if (animate) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float percentage = (float) animator.getAnimatedValue();
                        int width = interpolate(startLocation[0], endLocation[0], percentage);
                        int height = interpolate(startLocation[1], endLocation[1], percentage);
                        int bottomMargin = interpolate(startLocation[2], endLocation[2], percentage);
                        int alpha = interpolate(startLocation[3], endLocation[3], percentage);

                        layoutParams.width = width;
                        layoutParams.height = height;
                        layoutParams.bottomMargin = bottomMargin;
                        takenButton.setLayoutParams(layoutParams);
                        takenButton.setAlpha(alpha / 255F);
                        // An alpha below 3 of 255 hides the button with GONE; anything higher
                        // makes it VISIBLE again.
                        takenButton.setVisibility(alpha < 3 ? View.GONE : View.VISIBLE);
                    }
                });
                animator.start();
            } else {
                layoutParams.width = location[0];
                layoutParams.height = location[1];
                layoutParams.bottomMargin = location[2];
                takenButton.setLayoutParams(layoutParams);
                // Alpha is set on this path, and an alpha below 3 sets the button to GONE.
                takenButton.setAlpha(endLocation[3] / 255F);
                takenButton.setVisibility(endLocation[3] < 3 ? View.GONE : View.VISIBLE);
            }
        }

    }
}
