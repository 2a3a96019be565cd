/*
 * Hosts a bottom panel that is built lazily, pinned to the bottom of a FrameLayout and slid
 * vertically in and out. attachToWindow builds the root view on its first call through
 * createRootView, then adds it and moves the take button to the location the subclass reports.
 * detachFromWindow plays the out animation and removes the view when the animation ends, or
 * removes it at once when there is no animation. Equality and hash depend only on the runtime
 * class and getOverlayType, so two instances of one subclass are equal.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.ObjectUtil;
import com.lb.library.SimpleAnimationListener;

import common.NavigationBarUtil;

import theme.ThemeInfo;
import theme.ThemeTagExplainer;
import theme.ThemeUtil;

public abstract class BaseBottomOverlay implements ThemeTagExplainer {

    public static final int OVERLAY_NONE = -1;
    public static final int OVERLAY_MAIN = 0;
    public static final int OVERLAY_BEAUTY = 1;
    public static final int OVERLAY_STICKER = 2;
    public static final int OVERLAY_FILTER = 3;
    public static final int OVERLAY_COUNT_DOWN = 4;
    public static final int OVERLAY_VIDEO_RECORD = 5;
    public static final int OVERLAY_SAVE = 6;
    public static final int OVERLAY_EDIT = 7;
    public static final int OVERLAY_MAKEUP = 8;
    public static final int OVERLAY_CONTINUOUS_SHOOTING = 9;
    public static final int OVERLAY_WATERMARK = 10;
    public static final int ANIMATION_DURATION = 300;

    /// 区分不同page的配置
    protected int mDataForPage;

    protected BaseActivity mActivity;
    protected BottomOverlayManager mCameraBottomController;
    protected View mRootView;
    protected ThemeInfo mTheme;
    protected TakenButton mTakeButton;

    /**
     * Measured only when a take button is passed in; otherwise it stays 0, so take-button offsets
     * and padding ignore the navigation bar.
     */
    protected int mNavigationHeight;

    public BaseBottomOverlay(BaseActivity activity,
                             BottomOverlayManager controller,
                             TakenButton takenButton) {
        this.mActivity = activity;
        this.mCameraBottomController = controller;
        this.mTakeButton = takenButton;
        if (mTakeButton != null) {
            mNavigationHeight = NavigationBarUtil.getNavigationBarHeight(mActivity);
        }
        // The page index is 0 for the camera, 1 for save and 2 for edit; any other activity keeps
        // the int default 0.
        if (activity instanceof ActivityFuCamera) {
            mDataForPage = 0;
        } else if (activity instanceof FUSaveActivity) {
            mDataForPage = 1;
        } else if (activity instanceof FUEditActivity) {
            mDataForPage = 2;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two overlays are equal when they have the same concrete class and report the same
        // overlay type, whichever activity or controller they hold.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseBottomOverlay that = (BaseBottomOverlay) obj;
        return getOverlayType() == that.getOverlayType();
    }

    @Override
    public int hashCode() {
        // Built from the same two inputs as equals, so equal overlays always share a hash.
        return 31 * getClass().hashCode() + getOverlayType();
    }

    protected abstract int getOverlayType();

    protected abstract View createRootView();

    /**
     * Passing getChildCount() as the index appends the view last, so it draws above the parent's
     * existing children. Any running animation is cleared before the in animation starts.
     */
    protected void addRootViewToParent(FrameLayout parentView, boolean animated) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        parentView.addView(mRootView, parentView.getChildCount(), layoutParams);
        if (animated) {
            clearAnimation(mRootView);
            Animation animation = getInAnimation();
            if (animation != null) {
                mRootView.startAnimation(animation);
            }
        }
    }

    public void updateString() {
        // do for child class
    }

    /**
     * Order matters: the view must exist before it is padded, themed or given a touch listener.
     * The theme is applied here only if setTheme ran before the view was created.
     */
    public void attachToWindow(FrameLayout parentView, boolean animated) {
        if (mRootView == null) {
            mRootView = createRootView();
            if (mTakeButton != null) {
                getExpendedView().setPadding(0, 0, 0, mNavigationHeight);
            }
            if (this.mTheme != null) {
                onThemeChanged();
            }
            if (interceptTouchEvent()) {
                // Consuming every touch stops taps on the panel from reaching views underneath.
                mRootView.setOnTouchListener((v, event) -> true);
            }
        }
        // This runs before the parent check, so re-attaching during a slide-out cancels it; the
        // end callback is detached first, so the removal never fires and the view stays put.
        clearAnimation(mRootView);
        // Adding a view that already has a parent would throw, so an attached overlay returns
        // here.
        if (mRootView.getParent() != null) {
            return;
        }
        addRootViewToParent(parentView, animated);
        if (LibConfig.DEBUG) {
            Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
        }
        // The take button is moved only once it has layout params.
        if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
            this.mTakeButton.setLocation(getTakeButtonLocation(), animated);
        }
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    protected void clearAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                // The listener is removed before cancel so that cancelling cannot trigger an end
                // callback that removes the view.
                animation.setAnimationListener(null);
                animation.cancel();
                mRootView.clearAnimation();
            }
        }
    }

    public void detachFromWindow() {
        if (isAttached()) {
            clearAnimation(mRootView);
            Animation animation = getOutAnimation();
            if (animation != null) {
                // Removal is deferred to the end of the slide-out so the panel stays visible while
                // it moves.
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewGroup parent = (ViewGroup) mRootView.getParent();
                        if (parent != null) {
                            parent.removeView(mRootView);
                        }
                    }
                });
                mRootView.startAnimation(animation);
                return;
            }
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
    }

    public int[] getTakeButtonLocation() {
        int[] location = new int[4];
        // Entries 0 and 1 are both 80dp. Entry 2 is the navigation height plus 50dp when
        // height/width lies between 1.7777778 and 1.8, else plus 57dp; for example 1920x1080 gives
        // 50dp and 2340x1080 (about 2.17) gives 57dp. Entry 3 is 255.
        location[0] = location[1] = DensityUtil.dpToPx(mActivity, 80);
        float scale = App.screenHeight / (float) App.screenWidth;
        if (scale >= 1.7777778f && scale <= 1.8f) {
            location[2] = mNavigationHeight + DensityUtil.dpToPx(mActivity, 50);
        } else {
            location[2] = mNavigationHeight + DensityUtil.dpToPx(mActivity, 57);
        }
        location[3] = 255;
        return location;
    }

    public boolean isAttached() {
        return mRootView != null && mRootView.getParent() != null;
    }

    public boolean canStayStackWhenBack() {
        return true;
    }

    public boolean canBack() {
        return true;
    }

    public void onActivityCreated() {
    }

    public void onActivityDestroyed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setTheme(ThemeInfo themeInfo) {
        // Null themes and themes equal to the current one are ignored. Before the view exists the
        // theme is only stored, and attachToWindow applies it later.
        if (themeInfo != null && !ObjectUtil.equal(themeInfo, this.mTheme)) {
            this.mTheme = themeInfo;
            if (this.mRootView != null) {
                onThemeChanged();
            }
        }
    }

    protected void onThemeChanged() {
        ThemeUtil.applyTheme(this.mRootView, this.mTheme, this);
    }

    /**
     * Receives the navigation-bar bottom padding in attachToWindow; subclasses may return an inner
     * view instead of the root.
     */
    protected View getExpendedView() {
        return mRootView;
    }

    protected Animation getInAnimation() {
        // Moves from one own-height below the resting place up to it over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    protected Animation getOutAnimation() {
        // Moves from the resting place down by one own-height, which takes the panel off the
        // bottom edge.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Does nothing here; subclasses handle their own theme tags.
     */
    @Override
    public void explainTag(ThemeInfo themeInfo, Object tag, View child) {

    }
}
