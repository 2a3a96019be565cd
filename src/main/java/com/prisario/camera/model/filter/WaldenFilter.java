/*
 * Walden colour effect drawn by a StickerModel shader program, made of a pass-through vertex
 * shader and a raw fragment shader, using two extra image textures. onInit looks up
 * inputImageTexture2 and inputImageTexture3, and onInitialized queues both texture loads through
 * runOnDraw. Draws bind the loaded textures to units 3 and 4 beforehand and unbind them
 * afterwards. onDestroy deletes both textures and resets the ids to -1.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class WaldenFilter extends StickerModel {
    /**
     * -1 marks an unloaded slot; the bind loops stop at the first -1, so slot 1 is only used once
     * slot 0 is loaded.
     */
    private int[] textureIds = new int[]{-1, -1};
    private int[] textureLocations = new int[]{-1, -1};
    private Context context;

    public WaldenFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_walden));
        this.context = context;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Progress is scaled by 1/50, so 50 gives intensity 1.0 and 100 gives 2.0.
        setFloat(intensityLocation, ((float) progress) / 50.0f);
    }

    @Override
    protected void onDrawArraysPre() {
        // extra textures are bound from texture unit 3 upward
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            // Texture i uses unit i + 3, so the map goes to unit 3 and the vignette to unit 4.
            int index = i + 3;
            GLES20.glActiveTexture(33984 + index);
            GLES20.glBindTexture(3553, this.textureIds[i]);
            GLES20.glUniform1i(this.textureLocations[i], index);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        int i = 0;
        for (int i2 = 0; i2 < this.textureIds.length && this.textureIds[i2] != -1; i2++) {
            GLES20.glActiveTexture((i2 + 3) + 33984);
            // i stays 0, so texture 0 is bound on each unit, which leaves it with no texture.
            GLES20.glBindTexture(3553, i);
            GLES20.glActiveTexture(33984);
        }
    }

    @Override
    public int getNameResId() {
        return R.string.filter_walden;
    }

    @Override
    public void onInit() {
        super.onInit();
        int i = 0;
        while (i < this.textureLocations.length) {
            // Index i maps to the uniform inputImageTexture(i+2), which pairs with the textures
            // loaded into the same slots.
            this.textureLocations[i] = GLES20.glGetUniformLocation(programId, "inputImageTexture" + (i + 2));
            i++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both slots are handed to the delete call and then reset to -1, so later draws bind
        // nothing extra.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        for (int i = 0; i < this.textureIds.length; i++) {
            this.textureIds[i] = -1;
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The loads are queued through runOnDraw; the ids stay -1 until that task runs, and draws
        // before it skip the extra textures.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.walden_map));
                textureIds[1] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.vignette_map));
            }
        });
    }
}
