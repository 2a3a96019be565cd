package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.FuDataPreferences;
import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;

/** A sticker that is not on disk is fetched from the sticker server, then worn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StickerDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        File bundle = new File(folder.getRoot(), "stickers/sticker/cat_ears.bundle");
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), new byte[]{1, 2, 3, 4});
        server = new LocalMaterialServer(folder.getRoot(), 0).start();
        FuDataPreferences.getInstance().putString("sticker_server_url", server.getBaseUrl() + "stickers/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, 3);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        ViewGroup pager = camera.findViewById(R.id.effect_view_pager);
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        RecyclerView page = null;
        for (int i = 0; i < 50 && page == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 600);
            page = pages.getChildCount() == 0 ? null : (RecyclerView) find(pages.getChildAt(0), RecyclerView.class);
        }
        page.measure(0, 0);
        page.layout(0, 0, 1080, 600);
        page.getLayoutManager().findViewByPosition(0).performClick();
        List<o4.a_2> props = g4.c_2.g().j().getProps();
        for (int i = 0; i < 200 && props.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            props = g4.c_2.g().j().getProps();
        }
        assertEquals(1, props.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(props.get(0).d().b()).toPath()));
    }
}
