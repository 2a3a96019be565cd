/*
 * Reads an EditText's content as a String, optionally trimmed.
 */
package com.lb.library;

import android.widget.EditText;

public class EditTextUtil {

    public static String getText(EditText editText, boolean trim) {
        // A null Editable is treated as empty text, so the result is never null.
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }
}
