/*
 * Holds one set of page settings that several multi-fit pages read while drawing, so a change here
 * shows on every page at its next redraw. The BgHost setters feed bgParams; each setter that picks
 * a background kind also sets sameBg back to true, and setNotSameBg is the only way to false. The
 * ratio, border values, frame drawer and glitch filter are plain values read by
 * MultiFitView.drawPage and the caller.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisario.photoeditor.entity.BgHost;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.view.collage.FrameDrawer;

/**
 * The settings every multi-fit page shares: the ratio each photo is fitted into, the background
 * (one for all pages, or each page blurred from its own photo after setNotSameBg), the border, the
 * frame and the glitch filter.
 */
public class MultiFitConfigure implements BgHost {
    /**
     * Used only to load the drawable in setShaderBg.
     */
    private final Context context;
    private BgParams bgParams = new BgParams();
    private boolean sameBg = true;
    /**
     * Width over height; 1 means square pages until setRatio changes it.
     */
    private float ratio = 1f;
    /**
     * Per mille of the page's shorter side, as drawPage reads it; 0 means no border.
     */
    private int borderWidthRatio;
    private int borderColor = Color.WHITE;
    private final FrameDrawer frameDrawer = new FrameDrawer();
    private GlitchFilter glitchFilter;

    public MultiFitConfigure(Context context) {
        this.context = context;
    }

    /**
     * Width over height of every page.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * The page size for a page whose longer side is longSide pixels.
     */
    public int[] getPageSize(int longSide) {
        // The long side goes on the width when the ratio is 1 or more. Example: longSide 1200 with
        // ratio 1.5 gives 1200x800; with ratio 0.75 it gives 900x1200.
        if (ratio >= 1f) {
            return new int[]{longSide, Math.round(longSide / ratio)};
        }
        return new int[]{Math.round(longSide * ratio), longSide};
    }

    public boolean isSameBg() {
        return sameBg;
    }

    /**
     * Each page's background becomes its own photo, blurred by the blur progress.
     */
    public void setNotSameBg() {
        sameBg = false;
    }

    public int getBlurProgress() {
        return bgParams.getBlurProgress();
    }

    @Override
    public void setBlurProgress(int progress) {
        // Progress and image path leave sameBg alone, so the blur can be tuned while pages keep
        // their own blurred photos.
        bgParams.setBlurProgress(progress);
    }

    @Override
    public void setBlurImagePath(String path) {
        bgParams.setBlurImagePath(path);
    }

    @Override
    public void setBlurBg(Bitmap bitmap) {
        bgParams.setBlurBg(bitmap);
        sameBg = true;
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        bgParams.setImageBg(bitmap);
        sameBg = true;
    }

    @Override
    public void setColorBg(int color, boolean fromPicker) {
        bgParams.setColorBg(color, fromPicker);
        sameBg = true;
    }

    @Override
    public boolean isPickerColor() {
        return bgParams.isPickerColor();
    }

    @Override
    public void setShaderBg(int drawableId) {
        bgParams.setShaderBg(context, drawableId);
        sameBg = true;
    }

    public int getShaderDrawableId() {
        return bgParams.getShaderDrawableId();
    }

    @Override
    public void setGradientBg(int[] colors) {
        bgParams.setGradientBg(colors);
        sameBg = true;
    }

    @Override
    public Object getBgObject() {
        return bgParams.getBgObject();
    }

    /**
     * Returns the held instance, which drawPage draws from; getBgParams instead hands out the
     * result of copy().
     */
    public BgParams getBackground() {
        return bgParams;
    }

    @Override
    public BgParams getBgParams() {
        return bgParams.copy();
    }

    @Override
    public void setBgParams(BgParams params) {
        // Stores the result of copy() rather than params itself.
        this.bgParams = params.copy();
    }

    public int getBorderWidthRatio() {
        return borderWidthRatio;
    }

    public void setBorderWidthRatio(int borderWidthRatio) {
        this.borderWidthRatio = borderWidthRatio;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public FrameBean.Frame getFrame() {
        return frameDrawer.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        frameDrawer.setFrame(frame);
    }

    public FrameDrawer getFrameDrawer() {
        return frameDrawer;
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(GlitchFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }
}
