// Part of the consent SDK stand-in: options of the privacy dialog.
package com.prisario.privacy;

public class PrivacyDialogBuilder {
    boolean forceShow;
    PrivacyDialogListener listener;

    public PrivacyDialogBuilder setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public PrivacyDialogBuilder setListener(PrivacyDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
