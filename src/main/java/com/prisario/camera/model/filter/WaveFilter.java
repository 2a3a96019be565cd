/*
 * Wave distortion shader effect with a single extra refraction texture. onInit looks up the
 * inputImageTexture2 sampler, and onInitialized queues the texture load through runOnDraw. Each
 * draw binds the texture to unit 3 beforehand and unbinds it afterwards, and onDestroy deletes it
 * and resets its id to -1.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class WaveFilter extends StickerModel {
    /**
     * A single slot; -1 means the refraction texture is not loaded, and the bind loops then do
     * nothing.
     */
    private int[] textureIds = new int[]{-1};
    private int[] textureLocations = new int[]{-1};
    private final Context context;

    public WaveFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_wave));
        this.context = context;
    }

    @Override
    protected void onDrawArraysPre() {
        // extra textures are bound from texture unit 3 upward
        int i = 0;
        // With one slot, this binds the texture to unit 3 and points inputImageTexture2 at that
        // unit, but only once it is loaded.
        while (i < this.textureIds.length && this.textureIds[i] != -1) {
            int index = i + 3;
            GLES20.glActiveTexture(33984 + index);
            GLES20.glBindTexture(3553, this.textureIds[i]);
            GLES20.glUniform1i(this.textureLocations[i], index);
            i++;
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        int i = 0;
        for (int i2 = 0; i2 < this.textureIds.length && this.textureIds[i2] != -1; i2++) {
            GLES20.glActiveTexture((i2 + 3) + 33984);
            // i stays 0, so texture 0 is bound on unit 3, which clears it; unit 0 is then made
            // active again.
            GLES20.glBindTexture(3553, i);
            GLES20.glActiveTexture(33984);
        }
    }

    @Override
    public int getNameResId() {
        return R.string.filter_wave;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Only one location is looked up, which matches the single slot used by the draw loops.
        this.textureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes exactly one texture, the only slot in textureIds, and then marks it unloaded.
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        for (int i = 0; i < this.textureIds.length; i++) {
            this.textureIds[i] = -1;
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // The load is queued through runOnDraw; until the task runs the id stays -1, so draws skip
        // the refraction texture.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                WaveFilter.this.textureIds[0] = GlUtils.loadTexture(WaveFilter.this.context, Integer.valueOf(R.raw.refraction));
            }
        });
    }
}
