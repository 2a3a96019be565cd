/*
 * Checks that ActivityFuCamera downloads a sticker or a watermark from a LocalMaterialServer and
 * applies it. The server serves files from a temporary folder. setUp writes a four-byte sticker
 * bundle under stickers/sticker, starts the server and points the sticker_server_url preference at
 * it, and tearDown stops the server after each test. Each test builds the camera, then forces
 * measure and layout on a pager until its first page holds a RecyclerView. It clicks the first
 * item and polls the main looper, with short real sleeps, until the result appears.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.FuDataPreferences;
import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;

/**
 * A sticker that is not on disk is fetched from the sticker server, then worn; a watermark is
 * fetched from the watermark server, then drawn into the next photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDownloadTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the server root
     * holds only what setUp and the running test write.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built; WelcomeActivityTest shows that without it a screen
        // such as FUSettingsActivity finishes and detours through WelcomeActivity.
        LibraryApp.getInstance().setInitialized(true);
        // The path under the root mirrors the URL that is requested: base URL plus "stickers/"
        // plus "sticker/cat_ears.bundle".
        File bundle = new File(folder.getRoot(), "stickers/sticker/cat_ears.bundle");
        bundle.getParentFile().mkdirs();
        // These four bytes are compared byte for byte with the applied sticker's file at the end
        // of the first test.
        Files.write(bundle.toPath(), new byte[]{1, 2, 3, 4});
        // The server root is the folder root, so URL paths follow the folder layout written above.
        server = new LocalMaterialServer(folder.getRoot(), 0).start();
        // Written before any test builds the camera, so the screen reads the local server's
        // address when it starts.
        FuDataPreferences.getInstance().putString("sticker_server_url", server.getBaseUrl() + "stickers/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its children in child order, or null when none matches; for example, it finds a
     * RecyclerView nested inside a page's wrapper layout.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedStickerIsDownloadedThenApplied() throws Exception {
        // Granted before setup so the camera screen is built with the permission already held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, 3);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        ViewGroup pager = camera.findViewById(R.id.effect_view_pager);
        // The pager's first child holds the page views; the watermark test casts this same child
        // to a RecyclerView.
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        RecyclerView page = null;
        // Up to 50 rounds of a 20 ms real sleep and 50 ms of looper time. Layout is forced each
        // round because the pages are bound during a layout pass, and the loop stops once the
        // first page yields a RecyclerView.
        for (int i = 0; i < 50 && page == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 600);
            page = pages.getChildCount() == 0 ? null : (RecyclerView) find(pages.getChildAt(0), RecyclerView.class);
        }
        // Measure spec 0 is UNSPECIFIED with size 0; the layout that follows places the children
        // so findViewByPosition(0) returns a view.
        page.measure(0, 0);
        page.layout(0, 0, 1080, 600);
        page.getLayoutManager().findViewByPosition(0).performClick();
        List<o4.a_2> props = g4.c_2.g().j().getProps();
        // Polls for up to 200 rounds, about 4 s of sleep, and fetches the list again each round
        // until the click's download has produced an entry.
        for (int i = 0; i < 200 && props.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            props = g4.c_2.g().j().getProps();
        }
        assertEquals(1, props.size());
        // The file named by the only entry must hold the four bytes that setUp served, so the worn
        // sticker is the downloaded content.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(props.get(0).d().b()).toPath()));
    }

    @Test
    public void downloadedWatermarkIsBakedIntoTheNextPhoto() throws Exception {
        // The watermark server's travel_1.zip holds mark1/watermark.png, a red label.
        Bitmap label = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        // A pure 255,0,0 fill stored as a lossless PNG, so only the later JPEG encoding can shift
        // its colour.
        label.eraseColor(Color.RED);
        File zip = new File(folder.getRoot(), "watermarks/travel_1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("mark1/watermark.png"));
            label.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.closeEntry();
        }
        // Set here rather than in setUp, so only this test points the watermark server at the
        // local folder.
        FuDataPreferences.getInstance().putString("watermark_server_url", server.getBaseUrl() + "watermarks/");
        // Written before the camera is built, so it reads these values when it starts.
        FuDataPreferences.getInstance().putBoolean("auto_save", false);
        FuDataPreferences.getInstance().putInt("timer", 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, ActivityFuCamera.class).putExtra(ActivityFuCamera.KEY_START_FOR, 0);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        // One second of looper time lets startup work finish before the menu is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.camera_more).performClick();
        // The watermark entry lives in the popup that camera_more opens, so it is found in the
        // latest popup's content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.camera_watermark).performClick();
        ViewGroup pager = camera.findViewById(R.id.watermark_view_pager);
        // Travel, Food, Daily, Date and Work.
        assertEquals(5, ((com.google.android.material.tabs.TabLayout) camera.findViewById(R.id.watermark_tab_layout)).getTabCount());
        RecyclerView page = null;
        // Same page search as the sticker test but without real sleeps; the pages container is
        // read again each round.
        for (int i = 0; i < 50 && page == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 600);
            ViewGroup pages = (ViewGroup) pager.getChildAt(0);
            page = pages.getChildCount() == 0 ? null : (RecyclerView) find(pages.getChildAt(0), RecyclerView.class);
        }
        page.measure(0, 0);
        page.layout(0, 0, 1080, 600);
        // Leafing through every tab and back binds the first page again, with new item holders.
        View firstShown = page.getLayoutManager().findViewByPosition(0);
        androidx.viewpager2.widget.ViewPager2 tabs = (androidx.viewpager2.widget.ViewPager2) pager;
        // Switches without animation and forces layout after each switch, so the pager actually
        // moves through tabs 1 to 4 and back to 0.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.setCurrentItem(tab, false);
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 600);
        }
        // Finds the RecyclerView inside the rebound first page, through the pager's inner
        // RecyclerView.
        page = (RecyclerView) find(((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0), RecyclerView.class);
        page.measure(0, 0);
        page.layout(0, 0, 1080, 600);
        assertTrue(page.getLayoutManager().findViewByPosition(0) != firstShown);
        page.getLayoutManager().findViewByPosition(0).performClick();
        ViewGroup layer = camera.getWaterMarkLayout();
        // Waits up to 200 rounds for the download to add the label to the watermark layer.
        for (int i = 0; i < 200 && layer.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, layer.getChildCount());
        // A further second delivers any progress callbacks still queued before the old holder is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The holder that the first page had before is no longer told of the download.
        assertEquals(0, ((com.prisario.photoeditor.model.download.DownloadProgressView) firstShown.findViewById(R.id.watermark_progress)).getState());
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // The intent the camera starts after the shot carries the photo as an ImageEntity under
        // KEY_IMAGE.
        Intent started = ActivityFuCameraTest.awaitStartedActivity(camera);
        ImageEntity shot = started.getParcelableExtra("KEY_IMAGE");
        byte[] jpeg = Files.readAllBytes(new File(shot.getPath()).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The generated frame has no pure red; the label sits in the bottom start corner.
        int red = 0;
        // Samples every fourth pixel in each direction across the left half and the lower half. If
        // the label were drawn at its own 120 by 60 size, it would cover about 30 by 15, or 450
        // sample points, against the threshold of 20.
        for (int x = 0; x < photo.getWidth() / 2; x += 4) {
            for (int y = photo.getHeight() / 2; y < photo.getHeight(); y += 4) {
                int c = photo.getPixel(x, y);
                // The loose bounds allow for JPEG colour shifts while still excluding non-red
                // pixels.
                if (Color.red(c) > 220 && Color.green(c) < 40 && Color.blue(c) < 40) {
                    red++;
                }
            }
        }
        assertTrue(red > 20);
    }
}
