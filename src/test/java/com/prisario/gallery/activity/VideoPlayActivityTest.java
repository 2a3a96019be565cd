/*
 * Checks video playback through Robolectric's MediaPlayer shadow. The first test seeds two clips
 * of one album in the gallery database and walks from the album list through the photo grid and
 * preview to VideoPlayActivity, then steps to the other clip with the platform controller's next
 * button. The second test opens the player directly on a fixed-size screen and checks the
 * requested orientation, the window brightness and the video view's size under the display modes.
 * The public static helpers make a path playable, reach the platform player inside
 * VideoPlayManager and assert what it plays, so other tests can reuse them.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryMainActivityTest.row;
import static com.prisario.gallery.activity.GalleryMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.video.play.VideoPlayManager;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import photo.beauty.sticker.ar.camera.R;

/**
 * The preview's video icon plays the album's videos from the tapped one; next plays the other. The
 * player keeps the saved orientation and brightness; the display-mode button sizes the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoPlayActivityTest {

    /** Lets the platform player (Robolectric's) open the file: a 10 s video, prepared at once. */
    public static void playable(String path) {
        // MediaInfo takes a duration of 10000 ms and a preparation delay of 0, so prepare
        // completes without advancing the clock; the shadow player cannot open a path that was
        // never registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The platform player behind VideoPlayManager. */
    public static ShadowMediaPlayer platformPlayer() {
        // Reads the private fields playerController and mediaPlayer by name, so renaming either of
        // them breaks every test that uses this helper.
        Object controller = ReflectionHelpers.getField(VideoPlayManager.getInstance(), "playerController");
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(controller, "mediaPlayer"));
    }

    /** The platform player has path and plays it. */
    public static void assertPlays(String path) {
        // Idles the main looper first so work the player posted has run before its data source and
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(path), platformPlayer().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, platformPlayer().getState());
    }

    @Test
    public void albumVideoPlaysTheTappedOneAndNextTheOther() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        LibraryApp.getInstance().setInitialized(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        String[] clips = new String[2];
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getCacheDir(), "clip" + i + ".mp4");
            file.createNewFile();
            ImageEntity entity = new ImageEntity();
            entity.setPath(file.getAbsolutePath());
            entity.setType(3);
            // Dates 1000 and 2000 make clip1 the newer one, which fixes the newest-first order the
            // taps below rely on; the shared bucket id and name put both clips in one album.
            entity.setDateTaken(1000L * (i + 1));
            entity.setBucketId(40);
            entity.setBucketName("Clips");
            ImageDbManager.getInstance().insertImage(entity);
            clips[i] = file.getAbsolutePath();
            playable(clips[i]);
        }
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.gallery_album_list);
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            // getText returns a CharSequence, hence contentEquals rather than equals; only the row
            // named Clips is clicked.
            if ("Clips".contentEquals(((TextView) row(albums, i).findViewById(R.id.album_name)).getText())) {
                row(albums, i).performClick();
            }
        }
        RecyclerView videos = gallery.findViewById(R.id.gallery_photo_list);
        waitFor(() -> videos.getVisibility() == View.VISIBLE);
        assertEquals(2, videos.getAdapter().getItemCount());
        // newest first: the second row is clip0
        row(videos, 1).performClick();
        ActivityController<PhotoPreviewActivity> screen = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup();
        PhotoPreviewActivity preview = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; page 1
        // matches grid position 1, the clip0 that was tapped.
        RecyclerView pages = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).getChildAt(0);
        row(pages, 1).findViewById(R.id.preview_video_icon).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertPlays(clips[0]);
        // the platform's controls show on a tap; their next button plays the other video
        player.findViewById(R.id.video_controls).performClick();
        // The controller's next button carries the framework id next rather than an app id, and it
        // sits in its own window, so every window the shadow window manager holds is searched for
        // it.
        int next = player.getResources().getIdentifier("next", "id", "android");
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            if (window.findViewById(next) != null) {
                window.findViewById(next).performClick();
            }
        }
        assertPlays(clips[1]);
        // the destroyed preview leaves the bus, so later tests' delete events do not reach it
        screen.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void displayModeSizesTheVideo() {
        LibraryApp.getInstance().setInitialized(true);
        // prepared 0.1 s after it is opened, once its size is set below
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/a.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 100));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openVideo starts VideoPlayActivity from the host, and the started intent is then used to
        // build that activity.
        OldVideoPlayActivity.openVideo(host, media("/v/a.mp4"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The size is set by reflection after opening but before the 100 ms preparation delay has
        // elapsed, so the player sees a 1920 x 1080 video when it becomes prepared.
        ReflectionHelpers.setField(platformPlayer(), "videoWidth", 1920);
        ReflectionHelpers.setField(platformPlayer(), "videoHeight", 1080);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertPlays("/v/a.mp4");
        // the saved orientation (sensor) and brightness
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
        assertEquals(0.5f, player.getWindow().getAttributes().screenBrightness, 0f);
        View view = player.findViewById(R.id.video_play_view);
        // 16:9 on a 360x640 screen: fit keeps the ratio across the width
        assertEquals(360, view.getLayoutParams().width);
        // Fit scales 1920 x 1080 to the 360 px width: 360 * 1080 / 1920 = 202.5, held as 202 in
        // the integer layout height.
        assertEquals(202, view.getLayoutParams().height);
        View mode = player.findViewById(R.id.video_display_mode);
        mode.performClick();
        // fill screen
        assertEquals(640, view.getLayoutParams().height);
        // Two more clicks step past the modes that follow fill; at 2:1 the height is half of the
        // 360 px width, 180.
        mode.performClick();
        mode.performClick();
        // 2:1
        assertEquals(360, view.getLayoutParams().width);
        assertEquals(180, view.getLayoutParams().height);
    }

    /**
     * A minimal entry with only a path and a type, which is all openVideo is given here.
     */
    private static ImageEntity media(String path) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setType(3);
        return entity;
    }
}
