package com.prisario.camera.model.ui.rotate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the attached RotateImageViews; the camera screen lets go of them when it is destroyed.
 */
public class RotateManager {

    private static final RotateManager sInstance = new RotateManager();
    private final List<RotateImageView> mViews = new ArrayList<>();

    public static RotateManager getInstance() {
        return sInstance;
    }

    void add(RotateImageView view) {
        mViews.add(view);
    }

    void remove(RotateImageView view) {
        mViews.remove(view);
    }

    public void release() {
        mViews.clear();
    }
}
