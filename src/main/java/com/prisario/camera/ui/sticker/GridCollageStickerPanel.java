/*
 * Connects the sliding sticker panel to the grid collage screen, swapping the activity's operation
 * bar out while the panel shows and back in when it hides; the movement comes from the inherited
 * bottom-margin animators.
 */
package com.prisario.camera.ui.sticker;

import android.widget.FrameLayout;

import com.prisario.camera.activity.GridCollageActivity;

import photo.beauty.sticker.ar.camera.R;

public abstract class GridCollageStickerPanel extends FunctionPanel {

    public GridCollageStickerPanel(GridCollageActivity activity) {
        super(activity);
    }

    @Override
    public void hide(boolean anim) {
        if (isWholeHide()) {
            return;
        }
        if (anim) {
            hideAnimator.setIntValues(layoutParams.bottomMargin, -mFunctionViewGroup.getHeight());
            hideAnimator.start();
        } else {
            // Setting the margin directly skips hideAnimator, so its end listener never runs and
            // the container keeps its current visibility.
            layoutParams.bottomMargin = -mFunctionViewGroup.getHeight();
            mFunctionViewGroup.setLayoutParams(layoutParams);
        }
        ((GridCollageActivity) mActivity).showOperationBar();
    }

    @Override
    public void show(boolean anim) {
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        if (anim) {
            if (isShow()) {
                return;
            } else {
                showAnimator.setIntValues(layoutParams.bottomMargin, (int) (layoutParams.bottomMargin + mActivity.getResources().getDimension(R.dimen.cancel_bar_height)));
            }
        } else {
            if (isWholeShow()) {
                return;
            } else {
                // Even the non-animated path runs through showAnimator, so reaching margin zero
                // still takes its 200 ms duration.
                showAnimator.setIntValues(layoutParams.bottomMargin, 0);
            }
        }
        showAnimator.start();
        ((GridCollageActivity) mActivity).hideOperationBar();
    }
}
