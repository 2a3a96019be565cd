/*
 * A FrameLayout that paints in three layers: onDraw draws the BgParams background, the framework
 * then draws the children, and dispatchDraw adds the FrameDrawer frame on top. BgHost setters
 * update the BgParams and invalidate when the look changes, while path setters only record. Params
 * move in and out through copy() in both directions.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.BgHost;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;

/**
 * Holds the collage view: draws the background under it and the frame over it. While
 * intercepting (the frame menu is open) touches stop here and never reach the photos.
 */
public class CollageParentView extends FrameLayout implements BgHost {
    /**
     * Not final, because setBgParams replaces the whole object.
     */
    private BgParams bgParams = new BgParams();
    private final FrameDrawer frameDrawer = new FrameDrawer();
    /**
     * True makes this view take every touch.
     */
    private boolean interceptEvent;

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the background would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bgParams.draw(canvas, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw, so the frame covers the children.
        frameDrawer.draw(canvas, getWidth(), getHeight());
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here routes the rest of the gesture to this view's onTouchEvent instead
        // of the children.
        return interceptEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event while intercepting also keeps it from bubbling up to parent views.
        return interceptEvent || super.onTouchEvent(event);
    }

    public FrameBean.Frame getFrame() {
        return frameDrawer.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        frameDrawer.setFrame(frame);
        invalidate();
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

    public int getBlurProgress() {
        return bgParams.getBlurProgress();
    }

    @Override
    public void setBlurImagePath(String path) {
        // The path setters do not invalidate; any redraw waits for the next setter that does.
        bgParams.setBlurImagePath(path);
    }

    public String getBlurImagePath() {
        return bgParams.getBlurImagePath();
    }

    public void setImagePath(String path) {
        bgParams.setImagePath(path);
    }

    public String getImagePath() {
        return bgParams.getImagePath();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        bgParams.setImageBg(bitmap);
        invalidate();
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
        // The live field is never handed out; the caller gets the result of copy().
        return bgParams.copy();
    }

    @Override
    public void setBgParams(BgParams params) {
        // The field becomes params.copy(), not params itself; a null params throws here.
        bgParams = params.copy();
        invalidate();
    }
}
