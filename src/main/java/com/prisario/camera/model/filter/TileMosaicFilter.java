/*
 * Tile-mosaic shader effect whose fragment shader receives the current output resolution in an
 * iResolution vec3 uniform, which is re-sent right before every draw.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import java.nio.FloatBuffer;

import photo.beauty.sticker.ar.camera.R;

public class
TileMosaicFilter extends StickerModel {
    private int iResolutionLocation;

    public TileMosaicFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_tile_mosaic));
    }

    @Override
    protected void onDrawArraysPre() {
        // The resolution is sent on every draw from outputWidth and outputHeight rather than on
        // resize, so the value follows whatever output size is current, for example (720, 1280,
        // 1).
        GLES20.glUniform3fv(iResolutionLocation, 1, FloatBuffer.wrap(new float[]{(float) outputWidth, (float) outputHeight, 1.0f}));
    }

    @Override
    public int getNameResId() {
        return R.string.filter_tile_mosaic;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The uniform location is cached once per program; onDrawArraysPre reuses it on each
        // frame.
        iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }
}
