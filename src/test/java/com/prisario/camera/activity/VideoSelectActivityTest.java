package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.LibraryApp;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** The video picker lists the gallery database's videos; a tap opens the cut screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    @Test
    public void listsVideosAndOpensCut() {
        Application app = RuntimeEnvironment.getApplication();
        if (LibraryApp.getInstance().getApplication() == null) {
            LibraryApp.getInstance().init(app);
        }
        LibraryApp.getInstance().setInitialized(true);
        List<ImageEntity> media = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImageEntity entity = new ImageEntity();
            entity.setPath(new File(app.getCacheDir(), "media" + i + (i == 2 ? ".jpg" : ".mp4")).getAbsolutePath());
            entity.setType(i == 2 ? 1 : 3);
            entity.setDateTaken(System.currentTimeMillis() + i);
            entity.setBucketId(9);
            entity.setBucketName("Movies");
            media.add(entity);
        }
        ImageDbManager.getInstance().insertImages(media, false, false);
        int videos = ImageDbManager.getInstance().getVideos(0).size();

        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.select_pager);
        RecyclerView all = pager.getChildAt(0).findViewById(R.id.recycler_view);
        // the list loads on a worker thread and arrives through the main looper
        for (int i = 0; i < 500 && all.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videos, all.getAdapter().getItemCount());
        assertTrue(videos >= 2);

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoCutActivity.class.getName(), cut.intent.getComponent().getClassName());
        ImageEntity chosen = cut.intent.getParcelableExtra(VideoCutActivity.KEY_ENTITY);
        assertTrue(chosen.isVideo());
    }
}
