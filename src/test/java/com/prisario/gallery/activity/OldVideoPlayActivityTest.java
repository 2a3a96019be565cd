package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import photo.beauty.sticker.ar.camera.R;

/**
 * The preview's video icon plays the list's videos from the shown one; next and previous wrap. The
 * display-mode button sizes the video for the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OldVideoPlayActivityTest {

    private static ImageEntity media(String path, int type) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setType(type);
        return entity;
    }

    @Test
    public void previewPlaysItsVideosAndWraps() {
        LibraryApp.getInstance().setInitialized(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.openPreviewActivity(host, Arrays.asList(media("/v/a.mp4", 3), media("/v/b.jpg", 1),
                media("/v/c.mp4", 3)), 2, null, true);
        ActivityController<PhotoPreviewActivity> screen = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        PhotoPreviewActivity preview = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).getChildAt(0);
        pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.preview_video_icon).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();

        OldVideoPlayActivity player = Robolectric.buildActivity(OldVideoPlayActivity.class, intent).setup().get();
        VideoView view = player.findViewById(R.id.video_play_view);
        assertEquals("/v/c.mp4", shadowOf(view).getVideoPath());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
        assertEquals(0.5f, player.getWindow().getAttributes().screenBrightness, 0f);

        MediaController controller = ReflectionHelpers.getField(view, "mMediaController");
        // the platform builds the controls once a real player is prepared; build them here
        controller.setAnchorView(view);
        int next = player.getResources().getIdentifier("next", "id", "android");
        int prev = player.getResources().getIdentifier("prev", "id", "android");
        // the photo between them is skipped: c is last, so next wraps to a and previous back to c
        controller.findViewById(next).performClick();
        assertEquals("/v/a.mp4", shadowOf(view).getVideoPath());
        controller.findViewById(prev).performClick();
        assertEquals("/v/c.mp4", shadowOf(view).getVideoPath());
        controller.findViewById(prev).performClick();
        assertEquals("/v/a.mp4", shadowOf(view).getVideoPath());
        // the destroyed preview leaves the bus, so later tests' delete events do not reach it
        screen.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void displayModeSizesTheVideo() {
        LibraryApp.getInstance().setInitialized(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OldVideoPlayActivity.openVideo(host, media("/v/a.mp4", 3));
        OldVideoPlayActivity player = Robolectric.buildActivity(OldVideoPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView view = player.findViewById(R.id.video_play_view);
        MediaPlayer prepared = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(prepared), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(prepared), "videoHeight", 1080);
        shadowOf(view).getOnPreparedListener().onPrepared(prepared);
        // 16:9 on a 360x640 screen: fit keeps the ratio across the width
        assertEquals(360, view.getLayoutParams().width);
        assertEquals(202, view.getLayoutParams().height);
        View mode = player.findViewById(R.id.video_display_mode);
        mode.performClick();
        // fill screen
        assertEquals(640, view.getLayoutParams().height);
        mode.performClick();
        mode.performClick();
        // 2:1
        assertEquals(360, view.getLayoutParams().width);
        assertEquals(180, view.getLayoutParams().height);
    }
}
