// Part of the app-wall SDK stand-in: the install dialog of a gift. No gift exists here (the list stays
// empty), and there is no store to install from, so it shows nothing.
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.appwall.GiftEntity;

public class GiftDisplayDialog {

    public static void showDialog(Activity activity, GiftEntity gift, DialogInterface.OnDismissListener listener) {
    }
}
