/*
 * Manages a container that holds one full-screen sub-panel over the main panel. pushView adds the
 * sub-panel view, hides the main panel and opens the container with a circular reveal. popView
 * calls the stored host's onBackPressed, shows the main panel again and closes the container with
 * the reverse animation, removing the view once it ends.
 */
package com.prisario.photoeditor.ui.fit;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.lb.library.SimpleAnimatorListener;
import f9.PanelHost;

public class FitTwoLevelView {

    /**
     * Only the host from the most recent pushView is kept; an earlier host is replaced.
     */
    private PanelHost listener;
    private FrameLayout levelContainer;
    private FrameLayout panelView;

    public FitTwoLevelView(FrameLayout levelContainer, FrameLayout panelView) {
        this.levelContainer = levelContainer;
        this.panelView = panelView;
        // Consumes all touches on the container so they never reach the panel beneath it.
        levelContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void pushView(PanelHost listener, View view) {
        this.listener = listener;
        levelContainer.addView(view);
        // The main panel is hidden while the sub-panel is open and shown again in popView.
        panelView.setVisibility(View.INVISIBLE);
        int[] locations = new int[2];
        levelContainer.getLocationOnScreen(locations);
        // The reveal grows from radius 0 to the container's width around its center over 400 ms.
        Animator animator = ViewAnimationUtils.createCircularReveal(levelContainer, locations[0] + levelContainer.getWidth() / 2, levelContainer.getHeight() / 2, 0, levelContainer.getWidth());
        animator.setDuration(400L);
        // The container is made visible when the animation starts, so the reveal is what shows it.
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                levelContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
            }
        });
        animator.start();
    }

    public boolean popView() {
        // Only the first child is closed; a null child means nothing is open.
        final View view = levelContainer.getChildAt(0);
        if (view != null) {
            // The host is told before the closing animation starts, so it can apply its result
            // while the panel is still shown.
            if (listener != null) {
                listener.onBackPressed();
            }
            int[] locations = new int[2];
            levelContainer.getLocationOnScreen(locations);
            // The reverse of pushView's reveal: the radius shrinks from the width to 0.
            Animator animator = ViewAnimationUtils.createCircularReveal(levelContainer, locations[0] + levelContainer.getWidth() / 2, levelContainer.getHeight() / 2, levelContainer.getWidth(), 0);
            animator.setDuration(400L);
            animator.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is removed only after the animation ends, so it stays visible while
                    // it shrinks.
                    levelContainer.setVisibility(View.GONE);
                    levelContainer.removeView(view);
                    animation.removeListener(this);
                }
            });
            animator.start();
            // The main panel is shown right away, without waiting for the animation to finish.
            panelView.setVisibility(View.VISIBLE);
            return true;
        }
        // Returning false tells the caller that no sub-panel was open, so it can handle the back
        // press itself.
        return false;
    }
}
