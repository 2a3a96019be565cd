/*
 * Undo record of a sticker added to the photo; it holds the sticker object itself, which the
 * editor removes or restores.
 */
package com.prisario.camera.model.operation;

import com.prisario.camera.view.sticker.Sticker;

public class StickerAddOperation extends EditOperation {
    private final Sticker sticker;

    public StickerAddOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
