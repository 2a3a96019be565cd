/*
 * Opens the photo selection through ActivityLauncher.openPhotoSelect with a PhotoSelectImp and
 * different PhotoSelectParams, against three gallery rows that setUp inserts. openSelection builds
 * the selection screen from the launcher's intent and waits until its list holds as many items as
 * the database does. tap lays the list out at 720 x 1280 and clicks one cell. One test shows that
 * function type 0 with a maximum of 1 opens the editor on the tapped picture. The other shows that
 * function type 1 stops at its maximum count and hands off to the collage screen on Done.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.config.peditor.PhotoEditorInitializer;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** The home screen's photo selection: gallery pictures in, the chosen ones out to PhotoSelectImp. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Library and photo-editor setup run only if they are not already done, since either may
        // already be in place from earlier tests.
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        if (ActivityLauncher.getInstance() == null) {
            PhotoEditorInitializer.initPhotoEditor(app);
        }
        LibraryApp.getInstance().setInitialized(true);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Three pictures in the gallery database, the newest last (and newer than any before).
        long now = System.currentTimeMillis();
        List<ImageEntity> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImageEntity image = new ImageEntity();
            image.setPath(new File(app.getCacheDir(), "picture" + i + ".jpg").getAbsolutePath());
            image.setType(1);
            // The dates now + 1 to now + 3 put picture 3 first in newest-first order; the files
            // themselves are never written.
            image.setDateTaken(now + i);
            images.add(image);
        }
        ImageDbManager.getInstance().insertImages(images, false, false);
    }

    private Activity openSelection(PhotoSelectParams params) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity stands in as the home screen, with request code 1; the launcher's
        // intent is read back from its shadow.
        ActivityLauncher.openPhotoSelect(home, 1, new PhotoSelectImp(), params);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity selection = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView list = selection.findViewById(R.id.photo_select_list);
        // The pictures load on a worker thread and arrive through the main looper.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The count is compared with every row in the database, not only the three inserted here.
        assertEquals(ImageDbManager.getInstance().getAllImages().size(), list.getAdapter().getItemCount());
        return selection;
    }

    private void tap(Activity selection, int position) {
        RecyclerView list = selection.findViewById(R.id.photo_select_list);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void editOpensTheEditorOnTheTappedPicture() {
        // With function type 0 and a single allowed picture, one tap opens the editor without
        // pressing Done.
        Activity selection = openSelection(new PhotoSelectParams().setFunctionType(0).setMaxCount(1));
        tap(selection, 0);
        Intent editor = shadowOf(selection).getNextStartedActivity();
        assertEquals("com.prisario.camera.activity.PhotoEditorActivity", editor.getComponent().getClassName());
        // Newest first: the first cell is picture 3.
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "picture3.jpg")), editor.getData());
    }

    @Test
    public void selectionStopsAtTheParamsCount() {
        Activity selection = openSelection(new PhotoSelectParams().setFunctionType(1).setMaxCount(2));
        tap(selection, 0);
        tap(selection, 1);
        // The third tap is past the maximum of 2, so the counter stays at 2.
        tap(selection, 2);
        TextView count = selection.findViewById(R.id.photo_select_count);
        // The counter reads as selected count over maximum count.
        assertEquals("2/2", count.getText().toString());
        // Done hands the two pictures over to the collage editor.
        selection.findViewById(R.id.photo_select_done).performClick();
        assertEquals(CollageActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }
}
