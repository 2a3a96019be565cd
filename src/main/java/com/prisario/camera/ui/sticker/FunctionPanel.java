/*
 * Slides the sticker function container up and down by animating its bottom margin: a margin of
 * minus its height keeps it off-screen and zero shows it fully. Subclasses capture layoutParams in
 * show and pick the animator targets; both animators feed onAnimationUpdate, which writes each
 * value back to the view. The show animator makes the container visible when it starts and the
 * hide animator removes it from layout when it ends. The state checks compare the margin against
 * the container's measured height.
 */
package com.prisario.camera.ui.sticker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.SimpleAnimatorListener;

import photo.beauty.sticker.ar.camera.R;

public abstract class FunctionPanel implements ValueAnimator.AnimatorUpdateListener {

    protected FrameLayout mFunctionViewGroup;
    protected ValueAnimator hideAnimator;
    protected ValueAnimator showAnimator;
    protected BaseActivity mActivity;
    protected FrameLayout.LayoutParams layoutParams;

    public FunctionPanel(BaseActivity activity) {
        this.mActivity = activity;
        mFunctionViewGroup = activity.findViewById(R.id.sticker_function_view_group);
        showAnimator = ValueAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFunctionViewGroup.setVisibility(View.VISIBLE);
            }
        });

        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFunctionViewGroup.setVisibility(View.GONE);
            }
        });
    }

    protected abstract void hide(boolean anim);

    public boolean isShow() {
        // Before show has captured layoutParams, or before the container is laid out with a
        // positive height, the panel counts as not shown.
        if (layoutParams == null || mFunctionViewGroup.getHeight() <= 0) {
            return false;
        }
        return layoutParams.bottomMargin != -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeHide() {
        // A null layoutParams counts as fully hidden, which lets hide return early before any
        // margin is written.
        if (layoutParams == null || layoutParams.bottomMargin == -mFunctionViewGroup.getHeight()) {
            return true;
        }
        return false;
    }

    public boolean isWholeShow() {
        if (layoutParams == null) {
            return false;
        }
        return layoutParams.bottomMargin == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (isShow()) {
            // Back is consumed while any part of the panel shows, but a second press during a
            // running hide does not restart it.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide(true);
            }
            return true;
        } else {
            return false;
        }
    }

    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    protected abstract void show(boolean anim);
}
