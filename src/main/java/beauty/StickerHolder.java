/*
 * Holds one StickerItem, given at construction, in a private field.
 */
package beauty;

import com.prisario.face.entity.StickerItem;

public class StickerHolder {

    private StickerItem sticker;

    public StickerHolder(StickerItem sticker) {
        this.sticker = sticker;
    }
}
