/*
 * Undo record of a sticker removed from the photo; it holds the sticker object so the editor can
 * put it back.
 */
package com.prisario.camera.model.operation;

import com.prisario.camera.view.sticker.Sticker;

public class StickerDeleteOperation extends EditOperation {
    private final Sticker sticker;

    public StickerDeleteOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
