/*
 * Checks NewAlbumDialog's confirm against three refusals before a fresh name is accepted: a blank
 * name, a name taken by a folder under Pictures, and a name taken by an album known only to the
 * gallery database. The accepted name hands its absolute path under Pictures to the listener.
 */
package com.prisario.gallery.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.util.AlbumFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** Confirm refuses a blank name and a name whose folder or database album exists; else hands over the album's path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewAlbumDialogTest {

    @Test
    public void confirmChecksName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File albums = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // Trip exists only as a folder on disk, with no database entry.
        new File(albums, "Trip").mkdirs();
        // Beach exists only in the database, through one image whose path lies in a Beach folder
        // that is never created.
        ImageDbManager.getInstance().insertImage(AlbumFileUtil.createImageEntity(albums + "/Beach/a.jpg", 1, 10, 10, 0));
        List<String> paths = new ArrayList<>();
        NewAlbumDialog dialog = new NewAlbumDialog(activity, new NewAlbumDialog.NewAlbumListener() {
            @Override
            public void onComplete(Dialog d, String path) {
                paths.add(path);
            }

            @Override
            public void prepareEdit(EditText editText) {
            }
        });
        dialog.show();
        EditText edit = dialog.findViewById(R.id.dialog_edittext);

        // Spaces alone count as blank and get the name prompt toast, not the exists toast.
        edit.setText("  ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(activity.getString(R.string.new_album_name), ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"Trip", "Beach"}) {
            // Clears the toast record so each name's check reads its own toast rather than the
            // previous one.
            ShadowToast.reset();
            edit.setText(name);
            dialog.findViewById(R.id.dialog_confirm).performClick();
            assertEquals(activity.getString(R.string.already_exists), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused names reached the listener.
        assertTrue(paths.isEmpty());

        edit.setText("Party");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(new File(albums, "Party").getAbsolutePath(), paths.get(0));
    }
}
