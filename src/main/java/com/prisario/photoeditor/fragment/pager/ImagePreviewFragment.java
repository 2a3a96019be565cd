/*
 * Shows a single image, given by path in the arguments, in a zoomable view capped at 6x. Tapping
 * the image goes back, and the zoom is reset on tap and on every resume so the image reopens
 * unscaled.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import utils.ImageLoader;

import resources.LayoutIds;
import resources.ViewIds;

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_PATH = "key_path";

    private ScaleImageView touchImageView;

    /**
     * The path travels in the arguments bundle and is read back in onBindView.
     */
    public static ImagePreviewFragment create(String previewImagePath) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, previewImagePath);
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_image_preview;
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        String previewImagePath = getArguments().getString(KEY_PATH);
        touchImageView = parent.findViewById(ViewIds.touch_image_view);
        touchImageView.setMaxZoomRatio(6f);
        touchImageView.setOnClickListener(this);
        ImageLoader.displayFull(mActivity, previewImagePath, touchImageView);
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
        // Resetting after the back press leaves this view unzoomed if the fragment is shown again.
        touchImageView.resetScaleAndCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        touchImageView.resetScaleAndCenter();
    }
}
