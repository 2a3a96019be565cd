// Part of the face-effects rendering SDK stand-in: a prop of effect type 10 (a face warp).
package effecttype10;

import source.EffectSource;

public class Type10StickerEffect extends o4.a_2 {

    public Type10StickerEffect(EffectSource source) {
        super(source);
    }
}
