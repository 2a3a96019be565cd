package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog without a title and with a transparent window; the layout draws the background. Every
 * shown instance is kept until it leaves the window, so dismissAll can close them all.
 */
public class CommenBaseDialog extends Dialog {

    private static final List<CommenBaseDialog> sShowing = new ArrayList<>();

    public CommenBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        if (!sShowing.contains(this)) {
            sShowing.add(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sShowing.remove(this);
    }

    public static void dismissAll() {
        for (CommenBaseDialog dialog : new ArrayList<>(sShowing)) {
            sShowing.remove(dialog);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
