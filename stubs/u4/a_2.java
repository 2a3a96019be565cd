// Part of the face-effects rendering SDK stand-in: a filter prop (a filter bundle whose "filter_level"
// parameter sets its strength).
package u4;

import source.EffectSource;

public class a_2 extends o4.a_2 {

    public a_2(EffectSource source) {
        super(source);
    }
}
