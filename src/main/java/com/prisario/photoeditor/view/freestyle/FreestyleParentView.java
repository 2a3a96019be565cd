package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.BgHost;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;

/**
 * The freestyle picture: the background (BgParams) under its children (the photo view, the frame
 * view). While it intercepts events (the frame screen) the photos cannot be touched. It also
 * loads and draws frames for the multi-photo editors.
 */
public class FreestyleParentView extends FrameLayout implements BgHost {
    private BgParams bgParams = new BgParams();
    private boolean interceptEvent;

    public FreestyleParentView(Context context) {
        this(context, null);
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interceptEvent || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bgParams.draw(canvas, getWidth(), getHeight());
    }

    /**
     * A downloaded frame's picture (the first PNG of its unzipped folder), or null.
     */
    public static Bitmap loadFrameBitmap(FrameBean.Frame frame) {
        if (frame == null || frame.getUnzipPath() == null) {
            return null;
        }
        File[] files = new File(frame.getUnzipPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().toLowerCase().endsWith(".png")) {
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        }
        return null;
    }

    /**
     * A colour frame is a band of its colour round the picture (4% of the shorter side); a
     * downloaded frame's picture is stretched over it.
     */
    public static void drawFrame(Canvas canvas, FrameBean.Frame frame, Bitmap frameBitmap, int width, int height) {
        if (frame == null) {
            return;
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (frame.getColor() != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            float band = Math.min(width, height) * 0.04f;
            paint.setStrokeWidth(band);
            paint.setColor(frame.getColor());
            canvas.drawRect(band / 2, band / 2, width - band / 2, height - band / 2, paint);
        }
    }

    @Override
    public void setColorBg(int color, boolean fromPicker) {
        bgParams.setColorBg(color, fromPicker);
        invalidate();
    }

    @Override
    public boolean isPickerColor() {
        return bgParams.isPickerColor();
    }

    @Override
    public void setBlurBg(Bitmap bitmap) {
        bgParams.setBlurBg(bitmap);
        invalidate();
    }

    @Override
    public void setBlurProgress(int progress) {
        bgParams.setBlurProgress(progress);
        invalidate();
    }

    @Override
    public void setBlurImagePath(String path) {
        bgParams.setBlurImagePath(path);
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        bgParams.setImageBg(bitmap);
        invalidate();
    }

    public void setImagePath(String path) {
        bgParams.setImagePath(path);
    }

    public String getImagePath() {
        return bgParams.getImagePath();
    }

    @Override
    public void setShaderBg(int drawableId) {
        bgParams.setShaderBg(getContext(), drawableId);
        invalidate();
    }

    public int getShaderDrawableId() {
        return bgParams.getShaderDrawableId();
    }

    @Override
    public void setGradientBg(int[] colors) {
        bgParams.setGradientBg(colors);
        invalidate();
    }

    @Override
    public Object getBgObject() {
        return bgParams.getBgObject();
    }

    @Override
    public BgParams getBgParams() {
        return bgParams.copy();
    }

    @Override
    public void setBgParams(BgParams params) {
        this.bgParams = params.copy();
        invalidate();
    }
}
