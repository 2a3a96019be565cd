/*
 * Thermal-look shader effect whose fragment shader receives the output resolution in an
 * iResolution vec3 uniform, which is updated whenever the output size changes.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class ThermalFilter extends StickerModel {
    private int iResolutionLocation;

    public ThermalFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_thermal));
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Sends the output size as (width, height, 1); a 1080x1920 output gives (1080, 1920, 1).
        setFloatVec3(iResolutionLocation, new float[]{(float) width, (float) height, 1.0f});
    }

    @Override
    public int getNameResId() {
        return R.string.filter_thermal;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // onOutputSizeChanged writes to this location, so it depends on onInit having run first;
        // until then the field holds 0.
        iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }
}
