// Stand-in for the face-effects rendering SDK's prop (a bundle-driven effect; the app's name for it is
// StickerEffect). d() gives its bundle, g(name, value) sets a bundle parameter; the values are kept
// and can be read back with getParam.
package o4;

import java.util.HashMap;
import java.util.Map;

import source.EffectSource;

public class a_2 {
    private final EffectSource source;
    private final Map<String, Float> params = new HashMap<>();

    public a_2(EffectSource source) {
        this.source = source;
    }

    public EffectSource d() {
        return source;
    }

    public void g(String name, float value) {
        params.put(name, value);
    }

    public Float getParam(String name) {
        return params.get(name);
    }
}
