// Part of the face-effects rendering SDK stand-in: a prop of effect type 6 (a gesture-driven effect).
package effecttype6;

import source.EffectSource;

public class Type6StickerEffect extends o4.a_2 {

    public Type6StickerEffect(EffectSource source) {
        super(source);
    }
}
