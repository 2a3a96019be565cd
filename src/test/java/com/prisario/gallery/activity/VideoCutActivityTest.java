/*
 * Drives VideoCutActivity end to end under Robolectric. A small fake clip is written to the cache,
 * and the same bytes are registered as a video track with the shadow media extractor. The cut
 * screen is opened through VideoCutActivity.open from a bare host activity, then save is tapped
 * and the test polls until the screen finishes. The result is then checked in four places: the
 * result intent, the file on disk, the media scanner's saved paths, the gallery database, and the
 * latest toast.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lb.library.LibraryApp;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import photo.beauty.sticker.ar.camera.R;

/** Saving a cut writes a new video next to the source, enters it in MediaStore and the gallery database and returns its path. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {

    @Test
    public void saveWritesNewFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LibraryApp is initialised only if no application is set yet, since another test in the
        // same process may have done it already; setInitialized(true) follows either way.
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        LibraryApp.getInstance().setInitialized(true);
        File source = new File(app.getCacheDir(), "clip.mp4");
        // The same eight bytes go into the file and are served as the track's sample data, which
        // is why the saved output can be compared byte for byte with them below.
        byte[] samples = {0, 0, 0, 1, 9, 8, 7, 6};
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(samples);
        }
        // Robolectric's extractor serves the track the test registers for the path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        ImageEntity video = new ImageEntity();
        video.setPath(source.getAbsolutePath());
        video.setType(3);
        video.setDuration(2000);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCutActivity.open(host, video, 4);
        // The cut screen is started for a result, so its intent is taken from the host's
        // started-for-result record and used to build the real activity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        cut.findViewById(R.id.video_cut_save).performClick();
        // Saving completes only once the main looper has run what is posted to it, so the loop
        // alternates idling with 10 ms sleeps for at most 500 rounds, about 5 s. It stops as soon
        // as the activity is finishing, and a save that never ends falls through to failing
        // assertions instead of hanging.
        for (int i = 0; i < 500 && !cut.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        String path = shadowOf(cut).getResultIntent().getStringExtra(VideoCutActivity.KEY_PATH);
        assertNotEquals(source.getAbsolutePath(), path);
        assertArrayEquals(samples, Files.readAllBytes(new File(path).toPath()));
        // next to the source, in MediaStore and the gallery database, with its toast
        assertEquals(source.getParent(), new File(path).getParent());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(ImageDbManager.getInstance().getImageByPath(path).isVideo());
        assertEquals(cut.getString(R.string.video_cut_saved, path), ShadowToast.getTextOfLatestToast());
    }
}
