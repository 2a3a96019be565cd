// Part of the face-effects rendering SDK stand-in: a prop of effect type 1 (a sticker).
package effecttype1;

import source.EffectSource;

public class Type1StickerEffect extends o4.a_2 {

    public Type1StickerEffect(EffectSource source) {
        super(source);
    }
}
