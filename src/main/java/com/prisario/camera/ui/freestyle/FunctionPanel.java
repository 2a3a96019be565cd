/*
 * Slides a bottom function panel in and out by animating the bottom margin of one FrameLayout, and
 * shows or hides the activity's action bar to match. Two ValueAnimators share this object as their
 * update listener, so each frame writes the animated value into the same cached LayoutParams. The
 * panel becomes VISIBLE when a show starts and GONE when a hide ends, and onBackPressed lets the
 * panel consume back presses while it is visible.
 */
package com.prisario.camera.ui.freestyle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.prisario.camera.activity.FreeStyleActivity;
import com.lb.library.SimpleAnimatorListener;

import photo.beauty.sticker.ar.camera.R;

public class FunctionPanel implements ValueAnimator.AnimatorUpdateListener {

    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    protected final FreeStyleActivity mActivity;
    protected final FrameLayout mFunctionViewGroup;
    /**
     * Read from the view in show and changed in place on every animation frame. It stays null
     * until the first show.
     */
    private LayoutParams layoutParams;

    public FunctionPanel(FreeStyleActivity activity) {
        mActivity = activity;
        mFunctionViewGroup = activity.findViewById(R.id.function_view_group);
        // Created without values; the range is set by setIntValues just before each start.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mFunctionViewGroup.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mFunctionViewGroup.setVisibility(View.GONE);
            }
        });
    }

    // Slides the panel up by animating its bottom margin to 0.
    protected void show() {
        layoutParams = (LayoutParams) mFunctionViewGroup.getLayoutParams();
        // Starts from the current margin, for example -300 after a 300 px panel was fully hidden,
        // so the slide begins wherever the panel is.
        showAnimator.setIntValues(layoutParams.bottomMargin, 0);
        showAnimator.start();
        mActivity.hideActionBar();
    }

    public void hide() {
        // Runs from a fully shown margin of 0 to minus the panel height, which offsets the panel
        // by its whole height.
        hideAnimator.setIntValues(0, -mFunctionViewGroup.getHeight());
        hideAnimator.start();
        mActivity.showActionBar();
    }

    public boolean isWholeHide() {
        return layoutParams == null || layoutParams.bottomMargin ==  -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return layoutParams != null && layoutParams.bottomMargin ==  0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (mFunctionViewGroup.getVisibility() == View.VISIBLE) {
            // Back is consumed whenever the panel is visible, including while it is already
            // sliding out. This guard only stops a second hide animation from restarting.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide();
            }
            return true;
        }
        return false;
    }

    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }
}
