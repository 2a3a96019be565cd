/*
 * Sets up a ratio button laid out as a LinearLayout; the string-resource overload resolves the
 * text through the item's own context and delegates to the String version.
 */
package com.prisario.photoeditor.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills a ratio button: child 0 is its icon, child 1 its label.
 */
public class ViewUtils {

    /**
     * A ClassCastException results if child 0 is not an ImageView or child 1 is not a TextView.
     */
    public static void setRatioItem(LinearLayout item, int iconRes, String label, View.OnClickListener listener) {
        ((ImageView) item.getChildAt(0)).setImageResource(iconRes);
        ((TextView) item.getChildAt(1)).setText(label);
        item.setOnClickListener(listener);
    }

    public static void setRatioItem(LinearLayout item, int iconRes, int labelRes, View.OnClickListener listener) {
        setRatioItem(item, iconRes, item.getContext().getString(labelRes), listener);
    }
}
