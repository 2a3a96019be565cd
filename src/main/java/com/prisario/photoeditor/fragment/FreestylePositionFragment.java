/*
 * Gives a full-screen gesture mode for moving, scaling and rotating the freestyle view's current
 * layout. On bind it hides the activity's bars and frame view, changes the space view's background
 * and sets the ADJUST action. onDestroyView reverses each of these and sets NONE. Both buttons
 * leave through the activity's back press. onBack then saves or restores the layout according to
 * savePosition.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.freestyle.FreestyleAction;
import com.lfj.common.view.gesture.CustomGestureDetector;
import com.lfj.common.view.gesture.ScaleGestureDetector;
import com.lfj.common.view.gesture.ScrollListener;
import com.lfj.common.view.gesture.ScaleListener;
import com.lfj.common.view.gesture.RotateListener;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

public class FreestylePositionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by a cast; the fields of FreestyleActivity read here need that host.
     */
    private FreestyleActivity mActivity;
    /**
     * False unless the save button was clicked; onBack reads it to choose between save and
     * restore.
     */
    private boolean savePosition;
    private CustomGestureDetector gestureDetector;

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragmentFreestylePosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    public boolean onBack() {
        // Keep the adjusted position when saved, otherwise restore the previous one
        if (mActivity.mFreeStyleView.getCurrentLayout() != null) {
            if (savePosition) {
                mActivity.mFreeStyleView.getCurrentLayout().save();
            } else {
                mActivity.mFreeStyleView.getCurrentLayout().restore();
            }
        }
        return false;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mActivity.freestyleSpaceView.setBackgroundColor(0xcc000000);
        mActivity.freestyleFrameView.setVisibility(View.GONE);
        mActivity.findViewById(ResourceIds.freestyleTopBar).setVisibility(View.GONE);
        mActivity.findViewById(ResourceIds.freestyleMenuBar).setVisibility(View.GONE);
        mActivity.findViewById(ResourceIds.freestyleBottomBar).setVisibility(View.GONE);
        // ADJUST stays set until onDestroyView switches the view back to NONE.
        mActivity.mFreeStyleView.setAction(FreestyleAction.ADJUST);
        // Consume touches so they do not reach the views below
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(ResourceIds.positionCancelButton).setOnClickListener(this);
        rootView.findViewById(ResourceIds.positionSaveButton).setOnClickListener(this);
        // All three gesture listeners skip their work when no layout is current, and each redraws
        // the freestyle view after changing it.
        gestureDetector = new CustomGestureDetector(mActivity);
        gestureDetector.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mActivity.mFreeStyleView.getCurrentLayout() != null) {
                    // Each scroll step shifts the layout by the negated scroll distances.
                    mActivity.mFreeStyleView.getCurrentLayout().translate(-distanceX, -distanceY);
                    mActivity.mFreeStyleView.invalidate();
                }
            }
        });
        gestureDetector.setScaleListener(new ScaleListener() {
            @Override
            public void onScale(ScaleGestureDetector detector) {
                if (mActivity.mFreeStyleView.getCurrentLayout() != null) {
                    float scale = detector.getScaleFactor();
                    // The detector's scale factor is passed straight to the layout for each scale
                    // event.
                    mActivity.mFreeStyleView.getCurrentLayout().scale(scale);
                    mActivity.mFreeStyleView.invalidate();
                }
            }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
        gestureDetector.setRotateListener(new RotateListener() {
            @Override
            public void onRotate(float rotate, float ox, float oy) {
                if (mActivity.mFreeStyleView.getCurrentLayout() != null) {
                    // Only the angle is used; the reported ox and oy are ignored.
                    mActivity.mFreeStyleView.getCurrentLayout().rotate(rotate);
                    mActivity.mFreeStyleView.invalidate();
                }
            }
        });
        rootView.findViewById(ResourceIds.positionTouchArea).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch area consumes events exactly when the gesture detector reports them
                // handled.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel, like any other clicked view, leaves savePosition false, so onBack restores the
        // layout.
        if (v.getId() == ResourceIds.positionSaveButton) {
            savePosition = true;
        }
        mActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Undoes each change made in onBindView before the view is torn down.
        mActivity.freestyleSpaceView.setBackgroundColor(ContextCompat.getColor(mActivity, ColorRes.colorBackground));
        mActivity.freestyleFrameView.setVisibility(View.VISIBLE);
        mActivity.findViewById(ResourceIds.freestyleTopBar).setVisibility(View.VISIBLE);
        mActivity.findViewById(ResourceIds.freestyleMenuBar).setVisibility(View.VISIBLE);
        mActivity.findViewById(ResourceIds.freestyleBottomBar).setVisibility(View.VISIBLE);
        mActivity.mFreeStyleView.setAction(FreestyleAction.NONE);
        super.onDestroyView();
    }
}
