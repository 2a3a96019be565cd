// Part of the face-effects rendering SDK stand-in: a prop of effect type 4 (an expression-driven effect).
package effecttype4;

import source.EffectSource;

public class Type4StickerEffect extends o4.a_2 {

    public Type4StickerEffect(EffectSource source) {
        super(source);
    }
}
