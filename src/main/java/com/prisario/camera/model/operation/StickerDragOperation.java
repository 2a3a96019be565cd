/*
 * Records one gesture on a sticker as two matrices owned by this record. The setters copy values
 * into them, so later changes to the matrix passed in do not reach the record, and the getters
 * hand out these owned matrices.
 */
package com.prisario.camera.model.operation;

import android.graphics.Matrix;

import com.prisario.camera.view.sticker.Sticker;

/**
 * A sticker moved, zoomed or rotated: its matrix before and after the gesture (copies).
 */
public class StickerDragOperation extends EditOperation {
    private final Sticker sticker;
    /**
     * Holds the identity matrix until it is set, because that is what a new Matrix starts as.
     */
    private final Matrix beforeMatrix = new Matrix();
    private final Matrix afterMatrix = new Matrix();

    public StickerDragOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setBeforeMatrix(Matrix matrix) {
        beforeMatrix.set(matrix);
    }

    public void setAfterMatrix(Matrix matrix) {
        afterMatrix.set(matrix);
    }

    public Matrix getBeforeMatrix() {
        return beforeMatrix;
    }

    public Matrix getAfterMatrix() {
        return afterMatrix;
    }
}
