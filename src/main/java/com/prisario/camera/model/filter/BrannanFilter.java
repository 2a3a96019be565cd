/*
 * Brannan colour effect drawn by a StickerModel shader program, made of a pass-through vertex
 * shader and a fragment shader from a raw resource, fed by five extra image textures. onInit looks
 * up the sampler uniforms inputImageTexture2 to inputImageTexture6, and onInitialized queues the
 * five texture loads through runOnDraw. Each draw binds the loaded textures to units 3 to 7
 * beforehand and unbinds them afterwards. onDestroy deletes the textures and resets every id to
 * -1, so the bind loops then skip them.
 */
package com.prisario.camera.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.camera.model.filter.base.StickerModel;
import com.prisario.camera.model.filter.util.GlUtils;

import photo.beauty.sticker.ar.camera.R;

public class BrannanFilter extends StickerModel {
    /**
     * -1 marks an unloaded texture; the draw loops stop at the first -1, so a gap would hide every
     * texture after it.
     */
    private int[] textureIds = new int[]{-1, -1, -1, -1, -1};
    private int[] textureLocations = new int[]{-1, -1, -1, -1, -1};
    private Context context;

    public BrannanFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShaderFromRaw(context, R.raw.photo_edit_brannan));
        this.context = context;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Progress is scaled by 1/50: 25 gives intensity 0.5, 50 gives 1.0 and 100 gives 2.0.
        setFloat(intensityLocation, ((float) progress) / 50.0f);
    }

    @Override
    protected void onDrawArraysPre() {
        // extra textures are bound from texture unit 3 upward
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            // Texture i uses unit i + 3, so the five textures occupy units 3 to 7; the last one, i
            // = 4, sits on unit 7 for inputImageTexture6.
            int index = i + 3;
            GLES20.glActiveTexture(33984 + index);
            GLES20.glBindTexture(3553, this.textureIds[i]);
            GLES20.glUniform1i(this.textureLocations[i], index);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        int i = 0;
        while (i < this.textureIds.length && this.textureIds[i] != -1) {
            GLES20.glActiveTexture((i + 3) + 33984);
            GLES20.glBindTexture(3553, 0);
            // Unit 0 is made active again after each unbind, so the loop ends with unit 0 active.
            GLES20.glActiveTexture(33984);
            i++;
        }
    }

    @Override
    public int getNameResId() {
        return R.string.filter_brannan;
    }

    @Override
    protected void onInit() {
        super.onInit();
        int i = 0;
        while (i < this.textureLocations.length) {
            // Index i maps to the uniform inputImageTexture(i+2); the order here must match the
            // load order in onInitialized for each sampler to get its intended map.
            this.textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            i++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All five slots are passed to the delete call, including any still -1, and then every
        // slot is reset to -1.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        for (int i = 0; i < this.textureIds.length; i++) {
            this.textureIds[i] = -1;
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // The loads are queued through runOnDraw instead of run here; until the task runs, the ids
        // stay -1 and no extra texture is bound.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.brannan_process));
                textureIds[1] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.brannan_blowout));
                textureIds[2] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.brannan_contrast));
                textureIds[3] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.brannan_luma));
                textureIds[4] = GlUtils.loadTexture(context, Integer.valueOf(R.raw.brannan_screen));
            }
        });
    }
}
