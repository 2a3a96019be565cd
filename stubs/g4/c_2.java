// Stand-in for the face-effects rendering SDK's render kit (obfuscated names as the app calls them:
// g getInstance, f/n get/set the face beauty, j the prop container, l release). It keeps what the app
// sets; frames pass through unchanged (see h4.BaseRenderer).
package g4;

import m4.b_2;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private b_2 faceBeauty;
    private final o4.b_2 propContainer = new o4.b_2();

    public static c_2 g() {
        return INSTANCE;
    }

    public b_2 f() {
        return faceBeauty;
    }

    public void n(b_2 faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public o4.b_2 j() {
        return propContainer;
    }

    /** Drops the face beauty and every prop, as the SDK's release does. */
    public void l() {
        faceBeauty = null;
        propContainer.f();
    }
}
