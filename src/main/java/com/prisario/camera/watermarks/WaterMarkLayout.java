package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lb.library.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The layer over the preview that holds the chosen watermark; its picture (the size of the
 * preview) is drawn over each photo taken.
 */
public class WaterMarkLayout extends FrameLayout {

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Shows watermark.png of an unzipped watermark folder at the bottom start corner.
     */
    public void setWatermark(String watermarkDir) {
        removeAllViews();
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(new File(watermarkDir, "watermark.png"))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no picture: the layer stays empty
        }
        if (bitmap != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            int margin = DensityUtil.dp2px(getContext(), 16);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            params.setMargins(margin, margin, margin, margin);
            addView(imageView, params);
        }
    }

    /**
     * Null without a watermark or before layout.
     */
    public Bitmap getBitmap() {
        if (getChildCount() == 0 || getWidth() == 0 || getHeight() == 0 || getVisibility() != VISIBLE) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
