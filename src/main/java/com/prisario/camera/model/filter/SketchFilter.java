/*
 * Sketch-style shader effect that takes a one-pixel step offset, recomputed from each new output
 * size, and an intensity that the slider maps into the range 15 to 35.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class SketchFilter extends StickerModel {
    private int singleStepOffsetLocation;

    public SketchFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_sketch));
    }

    private void setSingleStepOffset(float f, float f2) {
        // The step is one pixel in texture coordinates; a 720x1280 output gives (1/720, 1/1280).
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / f, 1.0f / f2});
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setSingleStepOffset((float) width, (float) height);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Progress p maps to p/5 + 15, so 0 gives 15, 50 gives 25 and 100 gives 35.
        setFloat(intensityLocation, progress / 5.0f + 15.0f);
    }

    @Override
    public int getNameResId() {
        return R.string.filter_sketch;
    }

    @Override
    protected void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    protected void onInitialized() {
        // The starting intensity of 25 matches setProgress(50).
        setFloat(intensityLocation, (float) 25);
    }
}
