/*
 * Implements all four Animator.AnimatorListener callbacks as no-ops, so an anonymous subclass can
 * override just the ones it needs, such as onAnimationEnd.
 */
package com.lb.library;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
