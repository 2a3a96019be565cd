// Part of the face-effects rendering SDK stand-in: a prop of effect type 5 (a background segmentation effect).
package effecttype5;

import source.EffectSource;

public class Type5StickerEffect extends o4.a_2 {

    public Type5StickerEffect(EffectSource source) {
        super(source);
    }
}
