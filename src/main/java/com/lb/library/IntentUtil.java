/*
 * Intent helpers that tolerate a null source intent or a missing target activity.
 */
package com.lb.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class IntentUtil {

    public static Intent copy(Intent intent) {
        // A null source gives an empty Intent rather than null, so callers can add extras
        // directly.
        return intent == null ? new Intent() : new Intent(intent);
    }

    /**
     * Returns false when no activity answers the intent.
     */
    public static boolean startActivity(Activity activity, Intent intent) {
        // Only ActivityNotFoundException is caught; other exceptions, such as SecurityException,
        // still reach the caller.
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
