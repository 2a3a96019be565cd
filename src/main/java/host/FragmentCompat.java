/*
 * Static hooks for activity results and permission results on a HostFragment; both bodies are
 * empty, so calls have no effect.
 */
package host;

import android.content.Intent;

public abstract class FragmentCompat {
    public static void onActivityResult(HostFragment hostFragment, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(HostFragment hostFragment, int requestCode, String[] permissions,
        int[] grantResults) {
    }
}
