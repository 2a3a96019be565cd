/*
 * Shows EditTextDialog on a bare activity and types into its field to check its input rules. A
 * 121st character is dropped with a length toast, and an append containing slash or colon is
 * dropped with a toast naming them. Confirm then hands the remaining text to the listener.
 */
package com.prisario.gallery.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prisario.camera.activity.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** Name entry: at most 120 characters, no file-name-illegal characters, confirm hands the text over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EditTextDialogTest {

    @Test
    public void nameRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        EditTextDialog dialog = new EditTextDialog(activity, new EditTextDialog.EditTextListener() {
            @Override
            public void onComplete(Dialog d, String name) {
                names.add(name);
            }

            @Override
            public void prepareEdit(EditText editText) {
            }
        });
        dialog.show();
        EditText edit = dialog.findViewById(R.id.dialog_edittext);

        // Fills the field exactly to the 120-character limit so the single appended b is the first
        // character over it.
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            name.append('a');
        }
        edit.setText(name);
        edit.setSelection(120);
        edit.getText().append('b');
        // Idles the main looper so any toast posted by the input check is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(name.toString(), edit.getText().toString());
        assertEquals(activity.getString(R.string.rename_max_length), ShadowToast.getTextOfLatestToast());

        edit.setText("trip");
        edit.getText().append("a/b:c");
        ShadowLooper.idleMainLooper();
        assertEquals("trip", edit.getText().toString());
        // The whole appended text is refused, not only its illegal characters, and the toast's
        // argument is the illegal characters found, here /:.
        assertEquals(activity.getString(R.string.rename_input_fliter, "/:"), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("trip", names.get(0));
        // Confirm by itself leaves the dialog showing; this listener does nothing to dismiss it.
        assertTrue(dialog.isShowing());
    }
}
