/*
 * Selective-colour shader effect with one intensity uniform, which starts at 10 when initialized
 * and is afterwards driven by the slider at one tenth of the progress value.
 */
package com.prisario.camera.model.filter;

import android.content.Context;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class SelectiveColorFilter extends StickerModel {
    public SelectiveColorFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_selective_color_filter));
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Scaled by 1/10, so 100 gives 10, the starting value, and 35 gives 3.5.
        setFloat(intensityLocation, ((float) progress) / 10.0f);
    }

    @Override
    public int getNameResId() {
        return R.string.filter_selective_color;
    }

    @Override
    protected void onInitialized() {
        // Intensity starts at 10, the same as calling setProgress(100).
        setFloat(intensityLocation, (float) 10);
    }
}
