/*
 * Lets the user tilt the crop screen's cropped picture in perspective. onBindView takes the bitmap
 * from CropFragment once. Each slider change builds a new tilted copy of that untouched source for
 * the preview. Save builds it once more and hands it to CropFragment.setTransformBitmap before
 * going back. Both sliders are read on every change, so moving one keeps the other's tilt.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prisario.photoeditor.base.BaseFragment;

import photo.beauty.sticker.ar.camera.R;

/**
 * Perspective of the crop screen's cropped picture: two sliders tilt it horizontally and
 * vertically (50 = none); save hands the tilted picture back to the crop screen.
 */
public class TransformFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final CropFragment cropFragment;
    private Bitmap source;
    private ImageView imageView;
    private SeekBar horizontalBar;
    private SeekBar verticalBar;

    public TransformFragment(CropFragment cropFragment) {
        this.cropFragment = cropFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_transform;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root view, so taps do not fall through to
        // views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Every transform starts from this same source, so tilts never stack on each other.
        source = cropFragment.getCropBitmap();
        imageView = view.findViewById(R.id.transform_image);
        imageView.setImageBitmap(source);
        horizontalBar = view.findViewById(R.id.transform_horizontal);
        verticalBar = view.findViewById(R.id.transform_vertical);
        horizontalBar.setOnSeekBarChangeListener(this);
        verticalBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Tilts the picture: the horizontal slider narrows its top or bottom edge, the vertical one
     * its left or right edge, by up to a third.
     */
    Bitmap transform(Bitmap bitmap, int horizontal, int vertical) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Maps progress 0..100 to -w/6..w/6, and 50 gives 0. For example, w=600 with progress 100
        // gives dx=100.
        float dx = (horizontal - 50) / 50f * w / 6;
        float dy = (vertical - 50) / 50f * h / 6;
        // The four corners, clockwise from top-left.
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // A positive dx pulls both top corners in by dx: with w=600 and dx=100, the top runs from
        // 100 to 500, a third shorter. A negative dx does the same to the bottom edge. A positive
        // dy shortens the left edge and a negative dy the right.
        float[] dst = {Math.max(dx, 0), Math.max(dy, 0), w - Math.max(dx, 0), Math.max(-dy, 0),
                w - Math.max(-dx, 0), h - Math.max(-dy, 0), Math.max(-dx, 0), h - Math.max(dy, 0)};
        Matrix matrix = new Matrix();
        // Four point pairs give a full perspective matrix.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        RectF bounds = new RectF(0, 0, w, h);
        // The bounds of the mapped picture set the size of the output bitmap.
        matrix.mapRect(bounds);
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects.
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())), Math.max(1, Math.round(bounds.height())), Bitmap.Config.ARGB_8888);
        // The shift is added only after the bounds are measured, so the drawn picture starts at
        // 0,0 of the new bitmap.
        matrix.postTranslate(-bounds.left, -bounds.top);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel skips this and goes back without handing anything to the crop screen.
        if (id == R.id.btn_save) {
            cropFragment.setTransformBitmap(transform(source, horizontalBar.getProgress(), verticalBar.getProgress()));
        }
        onBackPressed();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Builds a new full-size bitmap on every progress step, on the main thread.
        imageView.setImageBitmap(transform(source, horizontalBar.getProgress(), verticalBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
