// Stand-in for the consent SDK's privacy dialog. It shows no dialog and reports result 0 (agreed) at
// once, so the screen that asks goes on.
package com.prisario.privacy;

import android.app.Activity;

public class PrivacyHelper {

    public static void showPrivacyDialog(Activity activity, PrivacyDialogBuilder builder) {
        if (builder.listener != null) {
            builder.listener.onResult(0);
        }
    }
}
