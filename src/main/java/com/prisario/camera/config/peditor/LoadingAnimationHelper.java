/*
 * Shows and hides a Lottie loading animation over a ConstraintLayout that the editor passes in.
 * The animation view is created on the first show and stored as a tag on that layout, so later
 * show and hide calls on the same layout find it and reuse it.
 */
package com.prisario.camera.config.peditor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.manager.LoadingCallback;

import photo.beauty.sticker.ar.camera.R;

public class LoadingAnimationHelper implements LoadingCallback {
    @Override
    public void hideLoading(Activity activity, ConstraintLayout view) {
        LottieAnimationView lottieView = (LottieAnimationView) view.getTag(R.id.load_anim_view);
        // A hide that comes before any show finds no tag and does nothing.
        if (lottieView != null) {
            lottieView.pauseAnimation();
            lottieView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(Activity activity, ConstraintLayout view) {
        LottieAnimationView lottieView = (LottieAnimationView) view.getTag(R.id.load_anim_view);
        if (lottieView == null) {
            // The view is inflated with attachToRoot false, so it is added once, below, with its
            // own layout params.
            lottieView = (LottieAnimationView) activity
                    .getLayoutInflater()
                    .inflate(R.layout.layout_loading_anim, view, false);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Constraining all four sides to the parent centers the wrap-content animation in the
            // layout.
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            view.addView(lottieView, lp);
            // This tag is what lets hide, and the next show, find this view instead of inflating
            // another copy.
            view.setTag(R.id.load_anim_view, lottieView);
        }
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
}
