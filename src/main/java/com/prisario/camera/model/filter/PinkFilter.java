/*
 * Pink tint shader effect with a single intensity uniform, which is set to a fixed 0.25 whenever
 * the output size changes and is otherwise set from the slider.
 */
package com.prisario.camera.model.filter;

import android.content.Context;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class PinkFilter extends StickerModel {
    public PinkFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_pink_filter));
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Each resize resets intensity to 0.25, which replaces any value that setProgress wrote
        // before it.
        setFloat(intensityLocation, 0.25f);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Scaled by 1/400, so 100 gives 0.25, the same value the resize default uses, and 50 gives
        // 0.125.
        setFloat(intensityLocation, ((float) progress) / 400.0f);
    }

    @Override
    public int getNameResId() {
        return R.string.filter_pink;
    }
}
