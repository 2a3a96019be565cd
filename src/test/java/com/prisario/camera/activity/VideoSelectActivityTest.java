/*
 * Seeds ImageDbManager with three videos and one image, then reaches VideoSelectActivity the way a
 * user does: MainActivity's video cut button. setUp checks that the click starts that activity and
 * builds it from the captured intent. The tests then wait for the lists that are filled off the
 * main thread, check the all-videos page and a tap that opens VideoCutActivity, and open one album
 * and back out of it.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** Home's video cut button opens the video picker: all videos, albums; a tap opens the cut screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoSelectActivityTest {

    private VideoSelectActivity activity;

    @Before
    public void setUp() {
        // Rows i from 1 to 4: row 2 is a .jpg with type 1 and the rest are .mp4 with type 3. Row 4
        // is in bucket 7, "Clips", and the others are in bucket 9, "Movies". That gives two videos
        // in Movies and one in Clips. The +i on the date keeps the times distinct.
        Application app = RuntimeEnvironment.getApplication();
        LibraryApp.getInstance().setInitialized(true);
        List<ImageEntity> media = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            ImageEntity entity = new ImageEntity();
            // Only paths are stored; no file is created at them.
            entity.setPath(new File(app.getCacheDir(), "media" + i + (i == 2 ? ".jpg" : ".mp4")).getAbsolutePath());
            entity.setType(i == 2 ? 1 : 3);
            entity.setDateTaken(System.currentTimeMillis() + i);
            entity.setBucketId(i == 4 ? 7 : 9);
            entity.setBucketName(i == 4 ? "Clips" : "Movies");
            media.add(entity);
        }
        ImageDbManager.getInstance().insertImages(media, false, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_item_video_cut).performClick();
        // Runs the work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so it receives the same extras that MainActivity sent.
        activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
    }

    /** Lets the worker-thread query reach the main looper until the list has rows. */
    private static void waitForRows(RecyclerView list) {
        // Up to 500 rounds of 10 ms, about 5 s; the loop stops as soon as the adapter reports an
        // item.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // One more pass delivers posts that arrived after the last count check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests rely on pager child 0 being the all-videos page and child 1 the album list.
     */
    private RecyclerView page(int index) {
        ViewPager pager = activity.findViewById(R.id.select_pager);
        return pager.getChildAt(index).findViewById(R.id.recycler_view);
    }

    @Test
    public void listsVideosAndOpensCut() {
        // The database may hold more than the seeded rows, so the expected count is read from it;
        // at least the three inserted videos must appear.
        int videos = ImageDbManager.getInstance().getVideos(0).size();
        RecyclerView all = page(0);
        waitForRows(all);
        assertEquals(videos, all.getAdapter().getItemCount());
        assertTrue(videos >= 3);
        // The empty view is a sibling of the list under its parent and must be hidden once rows
        // exist.
        assertEquals(View.GONE, ((View) all.getParent()).findViewById(R.id.empty_view).getVisibility());

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a video starts VideoCutActivity for a result, with the chosen entity under
        // KEY_ENTITY.
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoCutActivity.class.getName(), cut.intent.getComponent().getClassName());
        ImageEntity chosen = cut.intent.getParcelableExtra(VideoCutActivity.KEY_ENTITY);
        assertTrue(chosen.isVideo());
    }

    @Test
    public void albumShowsItsVideosUnderItsNameAndBackReturns() {
        // At least the one seeded Clips video; it is read from the database for the same reason as
        // the all-videos count.
        int clips = ImageDbManager.getInstance().getVideos(7).size();
        RecyclerView albums = page(1);
        waitForRows(albums);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView albumGrid = activity.findViewById(R.id.album_photo_list);
        int row = -1;
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling binds the holder at i, so findViewHolderForAdapterPosition
            // does not miss rows that are off screen.
            albums.getLayoutManager().scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = albums.findViewHolderForAdapterPosition(i).itemView;
            if ("Clips".contentEquals(((android.widget.TextView) item.findViewById(R.id.album_name)).getText())) {
                assertEquals(String.valueOf(clips), ((android.widget.TextView) item.findViewById(R.id.album_count)).getText().toString());
                item.performClick();
                row = i;
                break;
            }
        }
        // row stays -1 when no album is named Clips.
        assertTrue(row >= 0);
        waitForRows(albumGrid);
        assertEquals(View.VISIBLE, albumGrid.getVisibility());
        assertEquals(clips, albumGrid.getAdapter().getItemCount());
        assertEquals("Clips", toolbar.getTitle().toString());

        // Back first closes the open album: the grid hides, the title returns to the video list's
        // title, and the activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, albumGrid.getVisibility());
        assertEquals(activity.getString(R.string.select_videos_title), toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }
}
