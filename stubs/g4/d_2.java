// Stand-in for the face-effects rendering SDK's register manager (obfuscated names as the app calls
// them: e/d set the kit and core log levels, c registers with the licence). The licence stays in force:
// no key passes here, so registration is refused through the failure callback, as the real SDK does
// for a missing or invalid key.
package g4;

import android.content.Context;

import app.display.d_2.a_2;
import o3.c_2;

public class d_2 {
    /** Error code of a refused licence. */
    public static final int AUTH_FAILED = 1;

    private static a_2 kitLogLevel;
    private static a_2 coreLogLevel;

    public static void e(a_2 level) {
        kitLogLevel = level;
    }

    public static void d(a_2 level) {
        coreLogLevel = level;
    }

    public static void c(Context context, byte[] auth, c_2 callback) {
        callback.b(AUTH_FAILED, auth == null || auth.length == 0 ? "auth pack is empty" : "auth pack is not valid");
    }
}
