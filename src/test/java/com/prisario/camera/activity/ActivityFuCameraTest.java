/*
 * Exercises the camera screen under Robolectric with native graphics. It checks which bottom panel
 * each start mode builds, the camera permission request, and photo, burst and video capture. It
 * also covers the beauty, filter and sticker panels and the ratio, more-options and flash
 * controls. Preferences come from the FuDataPreferences singleton, so tests that depend on timer,
 * auto-save or flash set those keys before opening the screen. Capture finishes off the main
 * thread, so awaitStartedActivity alternates sleeps with main looper idling until a started
 * activity shows up. open puts the start mode in the intent, builds the screen and drains the main
 * looper once.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.face.entity.BeautyItem;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.activity.VideoPlayActivityTest;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.common.FuDataPreferences;
import prefs.PreferencesBase;
import photo.beauty.sticker.ar.camera.R;

/**
 * The camera screen: its mode picks the bottom panel, it needs the camera permission, a shot opens
 * the save screen, the beauty and filter panels reach the face-effects SDK, the gallery button
 * previews the saved photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityFuCameraTest {

    /**
     * Runs before every test, so the library app counts as initialised before any screen starts.
     */
    @Before
    public void setUp() {
        LibraryApp.getInstance().setInitialized(true);
    }

    /**
     * The mode goes in under KEY_START_FOR. One idle after setup runs tasks posted during
     * creation; callers that read effect pages or take shots idle another second.
     */
    private ActivityFuCamera open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, mode);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return camera;
    }

    @Test
    public void modeChoosesTheBottomPanel() {
        // Granted before opening so the panels are built. The denial test opens without this grant
        // and expects a request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Mode 10 shows the skin tab. Mode 11 has the beauty list but no skin tab. Mode 0 shows
        // the gallery button.
        assertNotNull(open(10).findViewById(R.id.skin_tab));
        ActivityFuCamera filter = open(11);
        assertNull(filter.findViewById(R.id.skin_tab));
        assertNotNull(filter.findViewById(R.id.beauty_recycler));
        assertNotNull(open(0).findViewById(R.id.camera_gallery));
        // modes and tabs are paired by index: 3 must open on the sticker group, 4 on mesh, 6 on
        // background and 7 on gesture. Each is checked by the name of the group at the pager's
        // current page.
        int[] modes = {3, 4, 6, 7};
        String[] tabs = {"sticker", "mesh", "background", "gesture"};
        for (int i = 0; i < modes.length; i++) {
            ActivityFuCamera camera = open(modes[i]);
            // A second of idling lets the pager settle on its starting group before the current
            // item is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            androidx.viewpager2.widget.ViewPager2 pager = camera.findViewById(R.id.effect_view_pager);
            java.util.List<?> groups = ((com.prisario.camera.activity.camera.adapter.EffectGroupAdapter) pager.getAdapter()).getGroups();
            assertEquals(tabs[i], ((effect.EffectGroup) groups.get(pager.getCurrentItem())).getName());
        }
    }

    @Test
    public void cameraPermissionDenialClosesTheScreen() {
        ActivityFuCamera camera = open(0);
        // Without a grant the screen must have requested at least one permission. Its request code
        // is echoed back with -1, PackageManager.PERMISSION_DENIED, which must finish the screen.
        assertTrue(shadowOf(camera).getLastRequestedPermission().requestedPermissions.length > 0);
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(camera.isFinishing());
    }

    @Test
    public void shotOpensTheSaveScreenOnTheMirroredFrame() throws Exception {
        // Left half red, right half blue: the front camera's shot is mirrored.
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Fills the frame blue, then paints columns 0 to 199 red, the left half of its 400 pixels.
        frame.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 400; y++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        // PNG is lossless, so the colours checked later come exactly from this frame.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The frame's path is set as a process-wide system property before the screen opens and is
        // cleared after the shot, so it does not linger for other tests.
        System.setProperty("camera.image", file.getPath());
        // With auto-save off and the timer at 0, the shot is expected to start the save screen.
        FuDataPreferences.getInstance().putBoolean("auto_save", false);
        FuDataPreferences.getInstance().putInt("timer", 0);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        Intent started = awaitStartedActivity(camera);
        System.clearProperty("camera.image");
        assertEquals(FUSaveActivity.class.getName(), started.getComponent().getClassName());
        ImageEntity shot = started.getParcelableExtra("KEY_IMAGE");
        // The shot is read back as JPEG. At mid height, a quarter of the way across must be blue
        // and three quarters across must be red: the frame flipped left to right.
        byte[] jpeg = Files.readAllBytes(new File(shot.getPath()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int y = saved.getHeight() / 2;
        assertTrue(Color.blue(saved.getPixel(saved.getWidth() / 4, y)) > 200);
        assertTrue(Color.red(saved.getPixel(saved.getWidth() * 3 / 4, y)) > 200);
    }

    @Test
    public void leavingDuringTheScreenFlashDropsTheShot() throws Exception {
        FuDataPreferences.getInstance().putBoolean("auto_save", false);
        FuDataPreferences.getInstance().putInt("timer", 0);
        // Flash index 1 with the front camera puts front_flash_view over the screen when the
        // shutter is pressed.
        FuDataPreferences.getInstance().putInt("flash", 1);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class);
        org.robolectric.android.controller.ActivityController<ActivityFuCamera> controller =
                Robolectric.buildActivity(ActivityFuCamera.class, intent).setup();
        ActivityFuCamera camera = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.front_flash_view).getVisibility());
        // Pausing while the flash is up must cancel the shot. After resume nothing starts, and the
        // window brightness is back to -1, the WindowManager value for no override.
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(awaitStartedActivity(camera));
        assertEquals(-1f, camera.getWindow().getAttributes().screenBrightness, 0f);
        // The shutter takes a new shot.
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertEquals(FUSaveActivity.class.getName(), awaitStartedActivity(camera).getComponent().getClassName());
    }

    /**
     * Lays the bar out 1000 pixels wide and taps at x=900, 90% of its width. The beauty tests
     * expect the stored value to come out above 0.7.
     */
    private static void tapSliderNearItsEnd(ActivityFuCamera camera) {
        View seekBar = camera.findViewById(R.id.fu_seek_bar);
        seekBar.layout(0, 0, 1000, 60);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 30, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 900, 30, 0));
    }

    /** Runs the main looper until the camera (its taker works on a background thread) starts a screen. */
    static Intent awaitStartedActivity(ActivityFuCamera camera) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus 40 ms of looper time: about 3 s of wall time and
        // 12 s of main-thread time. Returns null if nothing starts, which the flash test relies
        // on.
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            started = shadowOf(camera).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Lays the list out 1080 wide so the item at this position has a view, clicks it, and returns
     * the adapter's selection. The filter test expects null when the same item is tapped twice.
     */
    private BeautyItem tapItem(ActivityFuCamera camera, int position) {
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
        list.getLayoutManager().findViewByPosition(position).performClick();
        return ((BeautyAdapter) list.getAdapter()).getSelectedItem();
    }

    @Test
    public void beautySliderReachesTheSdkAndThePreferences() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(10);
        BeautyItem item = tapItem(camera, 0);
        // The SDK value is read before the slider moves, so the test can check it rose without
        // knowing its scale.
        float before = g4.c_2.g().f().getParam(item.getFuKey());
        tapSliderNearItsEnd(camera);
        // The slider value is stored under the item's key in the beauty_fu preference file; -1 is
        // the fallback for a missing key.
        float value = new PreferencesBase("beauty_fu").getFloat(item.getFuKey(), -1f);
        assertTrue(value > 0.7f);
        // The SDK takes the value on its own scale.
        assertTrue(g4.c_2.g().f().getParam(item.getFuKey()) > before);
    }

    @Test
    public void beautyRecoverResetsTheTabAndCompareTurnsEffectsOff() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(10);
        BeautyItem item = tapItem(camera, 0);
        float before = g4.c_2.g().f().getParam(item.getFuKey());
        tapSliderNearItsEnd(camera);
        // Recover asks for confirmation. Its positive button must remove the stored value, so the
        // read falls back to -1, and put the SDK back at its starting value.
        camera.findViewById(R.id.beauty_recover).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lib_dialog_positive).performClick();
        assertEquals(-1f, new PreferencesBase("beauty_fu").getFloat(item.getFuKey(), -1f), 0f);
        assertEquals(before, g4.c_2.g().f().getParam(item.getFuKey()), 0f);
        // Effects are off only while compare is held.
        View compare = camera.findViewById(R.id.fu_compare);
        long now = SystemClock.uptimeMillis();
        // effectEnabled is private on the renderer base class, so it is read by reflection while
        // compare is pressed and again after release.
        java.lang.reflect.Field enabled = h4.BaseRenderer.class.getDeclaredField("effectEnabled");
        enabled.setAccessible(true);
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(!enabled.getBoolean(camera.getCameraRenderer()));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(enabled.getBoolean(camera.getCameraRenderer()));
    }

    @Test
    public void stickerOfAnotherRatioIsDroppedWithItsToast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A sticker with screen 2 is put straight into slot 0 and then announced on the event bus.
        // The screen must switch the resize preference to 2, the value the ratio test ties to the
        // 1x1 choice.
        com.prisario.face.entity.StickerItem item = new com.prisario.face.entity.StickerItem();
        item.setBundleName("tiny_face");
        item.setEffectType(1);
        item.setScreen(2);
        beauty.FuDataHelper.getInstance().setSticker(0, item, false);
        bus.EventBus.getInstance().post(new cameraevent.StickerSelectedEvent(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, FuDataPreferences.getInstance().getInt("resize", 0));
        // The 4:3 choice of the ratio popup.
        camera.onResizeSelected(1, true);
        assertEquals(app.getString(R.string.sticker_ratio_support_1_1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(beauty.FuDataHelper.getInstance().getSticker(0).isEffectTypeNone());
    }

    @Test
    public void filterChoiceAddsTheFilterToTheSdk() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(11);
        BeautyItem item = tapItem(camera, 1);
        // A bundle filter is a prop carrying its level.
        // (A sticker another test wore may still be worn: the SDK is one per process.)
        java.util.List<o4.a_2> props = g4.c_2.g().j().getProps();
        // The last prop is taken as the new filter, since earlier props may remain. The value
        // reached through d().b() must equal the tapped item's key, and its filter_level must be
        // above 0.
        o4.a_2 prop = props.get(props.size() - 1);
        assertEquals(item.getFuKey(), prop.d().b());
        assertTrue(prop.getParam("filter_level") > 0);
        // Tapping it again goes back to the origin.
        assertNull(tapItem(camera, 1));
        // The same prop object must be gone from the list after the second tap.
        assertTrue(!g4.c_2.g().j().getProps().contains(prop));
    }

    @Test
    public void galleryButtonPreviewsTheSavedPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // A photo the camera saved earlier.
        g6.MediaWriter.writeJpeg(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), true);
        ActivityFuCamera camera = open(0);
        Intent started = null;
        // The gallery button is clicked on every 20th round, so it is retried until the saved
        // photo can be previewed. The loop stops at the first started activity, within 300 rounds.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            if (i % 20 == 19) {
                camera.findViewById(R.id.camera_gallery).performClick();
            }
            started = shadowOf(camera).getNextStartedActivity();
        }
        assertEquals(com.prisario.gallery.activity.PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void burstTakesTheSetCountAtTheIntervalUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // Index 1 of each list: 3 shots, 1 s apart.
        FuDataPreferences.getInstance().putBoolean("continuous_shooting", true);
        FuDataPreferences.getInstance().putInt("continuous_shooting_count", 1);
        FuDataPreferences.getInstance().putInt("continuous_shooting_time", 1);
        FuDataPreferences.getInstance().putInt("timer", 0);
        ActivityFuCamera camera = open(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The burst bar's close button shows as soon as burst mode is on.
        View close = camera.findViewById(R.id.continuous_shooting_close_btn);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Image count before the burst, so exactly three added images can be checked.
        int before = ImageDbManager.getInstance().getAllImages().size();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        android.widget.TextView count = null;
        String first = null;
        // Polls in 10 ms steps until the counter has text; the first text must read "1 / 3".
        for (int i = 0; i < 300 && first == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            count = camera.findViewById(R.id.camera_count_view);
            first = count == null || count.getText().length() == 0 ? null : count.getText().toString();
        }
        assertEquals("1 / 3", first);
        // Before the interval has passed no second shot is taken.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("1 / 3", count.getText().toString());
        // Waits while the bottom controller's top overlay type stays 9, for at most 300 rounds of
        // a 10 ms sleep plus 100 ms of looper time.
        for (int i = 0; i < 300 && camera.getCameraBottomController().getTopOverlayType() == 9; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(before + 3, ImageDbManager.getInstance().getAllImages().size());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing must hide the button and turn the burst preference off.
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        assertTrue(!FuDataPreferences.getInstance().getBoolean("continuous_shooting", false));
    }

    @Test
    public void recordingCountsTimeAndOpensThePlayableVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FuDataPreferences.getInstance().putBoolean("auto_save", false);
        FuDataPreferences.getInstance().putInt("timer", 0);
        ActivityFuCamera camera = open(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) camera.findViewById(R.id.camera_auto_scroll_view)).getChildAt(1).performClick();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // 150 rounds of a 10 ms sleep and 10 ms of looper time, about 1.5 s of each. The clock
        // should then read between 00:00:01 and 00:00:09.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        android.widget.TextView time = camera.findViewById(R.id.record_time);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:00:0[1-9]"));
        // The second shutter press stops recording, and the save screen is awaited.
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        Intent started = awaitStartedActivity(camera);
        ImageEntity video = started.getParcelableExtra("KEY_IMAGE");
        assertTrue(video.isVideo());
        assertTrue(new File(video.getPath()).length() > 0);
        // The started intent builds a real FUSaveActivity, whose play button must be visible for a
        // video.
        FUSaveActivity save = Robolectric.buildActivity(FUSaveActivity.class, started).setup().get();
        View play = save.findViewById(R.id.camera_video_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        VideoPlayActivityTest.playable(video.getPath());
        play.performClick();
        // The player screen is built from the intent the play button started, and the video path
        // is checked with the video player test's helpers.
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(save).getNextStartedActivity()).setup();
        VideoPlayActivityTest.assertPlays(video.getPath());
    }

    @Test
    public void ratioMoreOptionsAndFlashAreKeptAndApplied() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityFuCamera camera = open(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The 1x1 choice must store resize 2 and make the preview's width equal its height.
        camera.findViewById(R.id.camera_resize).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.camera_resize_1x1).performClick();
        assertEquals(2, FuDataPreferences.getInstance().getInt("resize", 0));
        ViewGroup.LayoutParams preview = camera.findViewById(R.id.fu_base_gl_surface).getLayoutParams();
        assertEquals(preview.width, preview.height);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.camera_more).performClick();
        View more = shadowOf(app).getLatestPopupWindow().getContentView();
        // One click each: the timer goes to index 1, the grid overlay becomes fully opaque, and
        // shutter sound turns off.
        more.findViewById(R.id.camera_timer).performClick();
        more.findViewById(R.id.camera_grid_line).performClick();
        more.findViewById(R.id.camera_shutter_sound).performClick();
        assertEquals(1, FuDataPreferences.getInstance().getInt("timer", 0));
        assertEquals(1f, camera.findViewById(R.id.fu_base_grid_line).getAlpha(), 0f);
        assertTrue(!FuDataPreferences.getInstance().getBoolean("shutter_sound", true));
        // Front flash and back torch keep their own index.
        com.prisario.camera.model.ui.SwitchImageButton flash = camera.findViewById(R.id.camera_flash);
        // Two clicks leave a non-zero front flash index, which is also stored under flash.
        // Switching to the back camera must show index 0, and switching back must restore the
        // front index.
        flash.performClick();
        flash.performClick();
        int front = flash.getDrawableIndex();
        assertTrue(front != 0);
        assertEquals(front, FuDataPreferences.getInstance().getInt("flash", -1));
        camera.findViewById(R.id.camera_switch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, flash.getDrawableIndex());
        camera.findViewById(R.id.camera_switch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(front, flash.getDrawableIndex());
    }
}
