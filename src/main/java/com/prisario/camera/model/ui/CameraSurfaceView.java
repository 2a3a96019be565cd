/*
 * Turns touches on the GL preview into camera requests for an optional listener. Every event goes
 * to both detectors. A single tap sends its view coordinates for focus, a fling sends a switch
 * unless a pinch is under way, and pinching moves a zoom level held between 0 and 1.
 * setSurfaceViewSize resizes and places the view for a preview ratio and returns the theme built
 * for that ratio.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.prisario.camera.activity.base.App;

import theme.ThemeInfo;
import theme.ThemeUtil;

/**
 * The preview surface. A tap asks for focus, a fling switches the camera and a pinch zooms. Its
 * size follows the preview ratio (0 full, 1 4:3, 2 1:1, 3 16:9).
 */
public class CameraSurfaceView extends GLSurfaceView {

    private OnCameraGestureListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Zoom level carried across pinches, kept within 0..1 and starting at 0.
     */
    private float mZoom;

    public interface OnCameraGestureListener {
        void requestCameraFocus(float x, float y);

        void requestCameraSwitch();

        void requestCameraZoom(float scale);
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report taps and
                // flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    mListener.requestCameraFocus(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Keeps a fling seen while a pinch is still running from switching the camera.
                if (mListener != null && !mScaleDetector.isInProgress()) {
                    mListener.requestCameraSwitch();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each scale step adds the factor's distance from 1: a factor of 1.1 at zoom 0.5
                // gives 0.6, and 0.8 at zoom 0.1 gives -0.1, clamped to 0.
                mZoom = Math.max(0f, Math.min(1f, mZoom + (detector.getScaleFactor() - 1f)));
                if (mListener != null) {
                    mListener.requestCameraZoom(mZoom);
                }
                return true;
            }
        });
    }

    public void setOnCameraGestureListener(OnCameraGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first so isInProgress is current when the gesture detector
        // reports a fling; returning true keeps the whole gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Full fills the parent; 4:3 and 1:1 sit below the top bar; 16:9 starts at the top.
     */
    public ThemeInfo setSurfaceViewSize(int ratio) {
        // Expects margin layout params from the parent; any other type fails the cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int width = App.screenWidth;
        if (ratio == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
        } else {
            params.width = width;
            // Heights come from the screen width: for 1080 px, 4:3 gives 1440, 1:1 gives 1080 and
            // 16:9 gives 1920. Any nonzero ratio other than 1 or 2 takes the 16:9 height.
            params.height = ratio == 1 ? width * 4 / 3 : ratio == 2 ? width : width * 16 / 9;
            // The bar offset is 56 dp plus the status bar height; ratio 3 takes a margin of 0.
            params.topMargin = ratio == 3 ? 0 : DensityUtil.dp2px(getContext(), 56) + ScreenUtil.getStatusBarHeight(getContext());
        }
        setLayoutParams(params);
        return ThemeUtil.createTheme(ratio, true);
    }
}
