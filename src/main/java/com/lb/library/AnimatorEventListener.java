package com.lb.library;

/**
 * Other name of SimpleAnimatorListener.
 */
public class AnimatorEventListener extends SimpleAnimatorListener {
}
