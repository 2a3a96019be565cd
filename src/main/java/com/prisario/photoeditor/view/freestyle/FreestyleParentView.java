package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageParentView;

/**
 * The freestyle picture: the background (BgParams) under its children (the photo view, the frame
 * view), drawn as the collage's parent view draws it. While it intercepts events (the frame
 * screen) the photos cannot be touched.
 */
public class FreestyleParentView extends CollageParentView {

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
