// Part of the face-effects rendering SDK stand-in: a prop of effect type 2 (an AR mesh).
package effecttype2;

import source.EffectSource;

public class Type2StickerEffect extends o4.a_2 {

    public Type2StickerEffect(EffectSource source) {
        super(source);
    }
}
