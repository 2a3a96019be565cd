/*
 * Shows two dialogs from one builder on a Robolectric activity, then checks them through their
 * view ids. The message text is checked first, then that the unset neutral button is gone. Next
 * come the positive click reaching its listener and the negative click closing its own dialog
 * only. Finally, dismissAll closes the one still open.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** The dialogs the screens ask with: buttons, their listeners and dismissAll. */
@RunWith(RobolectricTestRunner.class)
public class CommenMaterialDialogTest {

    @Test
    public void buttonsCallListenersOrCloseAndDismissAllClosesTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.title = "Delete";
        builder.message = "Remove the selected stickers?";
        builder.positiveText = "OK";
        builder.negativeText = "Cancel";
        // The listener records its which argument, so the test can tell which button fired.
        builder.onPositiveClick = (dialog, which) -> clicks.add(which);
        CommenBaseDialog first = CommenMaterialDialog.showCommenDialog(activity, builder);
        // The same builder is shown a second time, so dismissAll has another open dialog to close.
        CommenBaseDialog second = CommenMaterialDialog.showCommenDialog(activity, builder);

        TextView message = first.findViewById(R.id.lib_dialog_message);
        assertEquals("Remove the selected stickers?", message.getText().toString());
        // No neutralText was set on the builder, and that button is expected to be hidden.
        assertEquals(View.GONE, first.findViewById(R.id.lib_dialog_neutral).getVisibility());

        first.findViewById(R.id.lib_dialog_positive).performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // With a positive listener set, the click is expected to leave the dialog open.
        assertTrue(first.isShowing());

        // No negative listener is set, and this click is expected to close the first dialog but
        // not the second.
        first.findViewById(R.id.lib_dialog_negative).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        CommenBaseDialog.dismissAll();
        assertFalse(second.isShowing());
    }
}
