// Part of the consent SDK stand-in: the privacy dialog's result (0 agreed, 1 declined).
package com.prisario.privacy;

public interface PrivacyDialogListener {
    void onResult(int which);
}
