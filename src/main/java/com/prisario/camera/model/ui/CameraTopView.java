package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lb.library.ScreenUtil;

/**
 * The top bar of the camera screens. It sits below the status bar; the bound margin view takes the
 * status bar height so that other views can line up under the bar.
 */
public class CameraTopView extends FrameLayout {

    public CameraTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(getPaddingLeft(), getPaddingTop() + ScreenUtil.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
    }

    public void bindView(View marginView) {
        ViewGroup.LayoutParams params = marginView.getLayoutParams();
        params.height = ScreenUtil.getStatusBarHeight(getContext());
        marginView.setLayoutParams(params);
    }
}
