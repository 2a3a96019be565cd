package com.lb.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the dialog shown before a permission request. The positive listener asks for the
 * permissions, the cancel listener drops the request; both are given the dialog.
 */
public interface PermissionDialogCreator {
    Dialog createDialog(Activity activity, boolean showIcon, DialogInterface.OnClickListener clickListener,
                        DialogInterface.OnClickListener cancelClickListener);
}
