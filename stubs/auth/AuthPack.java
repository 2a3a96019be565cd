// Stand-in for the licence key of the face-effects rendering SDK. No key can be had: the pack is empty,
// and the SDK stand-in's registration refuses it.
package auth;

public class AuthPack {

    public static byte[] get() {
        return new byte[0];
    }
}
