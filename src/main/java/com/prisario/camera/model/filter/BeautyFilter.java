/*
 * Shader effect built from a raw fragment shader that takes a per-pixel step offset and a
 * four-component params uniform. onInit looks up both uniforms and sets default params.
 * onOutputSizeChanged recomputes the step from the output size, and setProgress replaces params
 * from the slider value.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class BeautyFilter extends StickerModel {
    private int singleStepOffsetLocation;
    private int paramsLocation;

    public BeautyFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_beautify_fragment_low));
    }



    private void setSingleStepOffset(float f, float f2) {
        // The step is two pixels in texture coordinates; a 1080x1920 output gives (2/1080,
        // 2/1920).
        setFloatVec2(singleStepOffsetLocation, new float[]{2.0f / f, 2.0f / f2});
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setSingleStepOffset((float) width, (float) height);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        float f = ((float) progress) / 100.0f;
        // Progress p becomes (p/100, 1 - p/100, 0.4, 0.35); for example, 30 gives (0.3, 0.7, 0.4,
        // 0.35).
        setFloatVec4(paramsLocation, new float[]{f, 1.0f - f, 0.4f, 0.35f});
    }

    @Override
    public int getNameResId() {
        return R.string.filter_beauty;
    }

    @Override
    protected void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // These defaults stay in effect until setProgress is first called.
        setFloatVec4(paramsLocation, new float[]{0.33f, 0.63f, 0.4f, 0.35f});
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
