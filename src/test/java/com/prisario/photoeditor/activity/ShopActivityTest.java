/*
 * Runs the shop screen as an editor opens it, against a LocalMaterialServer that serves a temp
 * folder holding one background group, Marble, with two images. setUp writes those files and the
 * list JSON, starts the server, and points both the app.server.url property and DownloadUrls at
 * it; tearDown stops the server. Each test opens the shop through its public openActivity and
 * builds the started intent. Before touching a group, a test waits with groupList for the
 * background page's list to fill from the server. The tests cover a full download-and-use round
 * trip, leaving a download that later fails, and back.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadUrls;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;

/** The shop as an editor opens it, against the local material server: its tabs, a group downloaded and used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShopActivityTest {

    /**
     * Root the server serves files from; also passed to checkState as the folder path.
     */
    private File folder;
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh temp dir per test, so each server sees only the files written here.
        folder = Files.createTempDirectory("shop").toFile();
        File dir = new File(folder, "material/bg/marble");
        dir.mkdirs();
        // The group's two items, of 2 and 1 bytes.
        Files.write(new File(dir, "1.png").toPath(), new byte[]{1, 2});
        Files.write(new File(dir, "2.png").toPath(), new byte[]{3});
        // One background group whose preview and items are URLs relative to the server root; the
        // stickers and decorates lists are empty, so only one group appears.
        Files.write(new File(folder, "material/data.json").toPath(), ("{\"backgrounds\":["
                + "{\"group_name\":\"Marble\",\"preview_bg_url\":\"material/bg/marble/1.png\",\"dataList\":[{\"url\":\"material/bg/marble/1.png\"},{\"url\":\"material/bg/marble/2.png\"}]}"
                + "],\"stickers\":[],\"decorates\":[]}").getBytes());
        // Port 0 leaves the choice of port to the server; its real address is read back through
        // getBaseUrl.
        server = new LocalMaterialServer(folder, 0).start();
        System.setProperty("app.server.url", server.getBaseUrl());
        // The download center's list address is fixed when its class loads; point it at this server.
        DownloadUrls.baseUrl = server.getBaseUrl();
        DownloadUrls.dataUrl = server.getBaseUrl() + "material/data.json";
        LibraryApp.getInstance().setInitialized(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so
     * results posted by background work are delivered; the last assertTrue fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** An editor opens the shop on its background page with all pages shown (module 0). */
    private ShopActivity openShop() throws InterruptedException {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShopActivity.openActivity(editor, 0, ShopActivity.PAGER_BACKGROUND, true, 34);
        // The shop is started for a result, so it is read with getNextStartedActivityForResult;
        // the result flow in the first test depends on that.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        return shop;
    }

    private RecyclerView groupList(ShopActivity shop) throws InterruptedException {
        // The background page loads its list asynchronously: wait until its fragment has a view
        // and the adapter holds exactly the one group from data.json.
        waitFor(() -> {
            RecyclerView list = shop.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment && f.getView() != null)
                    .map(f -> (RecyclerView) f.getView().findViewById(R.id.recycler_view)).findFirst().orElse(null);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        // Looked up again because the waiting lambda can only return a boolean.
        RecyclerView list = shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recycler_view)).findFirst().get();
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * started is a one-slot out parameter, so the caller can hand the details screen's result back
     * to the shop with receiveResult.
     */
    private ShopDetailsActivity openDetails(ShopActivity shop, int position, ShadowActivity.IntentForResult[] started) throws InterruptedException {
        groupList(shop).findViewHolderForAdapterPosition(position).itemView.performClick();
        started[0] = shadowOf(shop).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ShopDetailsActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void groupIsDownloadedWithProgressMarkedAndUsed() throws Exception {
        ShopActivity shop = openShop();
        TabLayout tabs = shop.findViewById(R.id.tabLayout);
        // The shop shows 6 pages, and the page asked for at opening is the selected one.
        assertEquals(6, tabs.getTabCount());
        assertEquals(ShopActivity.PAGER_BACKGROUND, tabs.getSelectedTabPosition());

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ShopDetailsActivity details = openDetails(shop, 0, started);
        ButtonProgressView button = details.findViewById(R.id.shopDetailsButton);
        // The test reads button state 0 as not yet downloaded, 1 as running right after the click,
        // and 2 once the download has finished.
        assertEquals(0, button.getState());
        long[] lastProgress = new long[2];
        // A listener keyed by the group name keeps the last loaded and total values it was told.
        com.prisario.photoeditor.model.download.DownloadManager.addListener("Marble", new com.prisario.download.DownloadListener() {
            public void onDownloadStart(String key) {
            }

            public void onDownloadProgress(String key, long loaded, long total) {
                lastProgress[0] = loaded;
                lastProgress[1] = total;
            }

            public void onDownloadEnd(String key, int state) {
            }
        });
        button.performClick();
        assertEquals(1, button.getState());
        waitFor(() -> button.getState() == 2);
        assertEquals(2, lastProgress[0]);
        assertEquals(2, lastProgress[1]);
        // Downloaded items land under DownloadPaths.rootDir, in Background/<group name>.
        assertTrue(new File(DownloadPaths.rootDir + "/Background/Marble/2.png").isFile());

        // A second click on the finished button uses the group: the details screen sets RESULT_OK
        // with the group name under key_use_group.
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals("Marble", result.getStringExtra("key_use_group"));
        // Robolectric does not deliver results between activities, so the details result is fed to
        // the shop by hand; the shop then finishes and passes the same key on to its own caller.
        shadowOf(shop).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        assertTrue(shop.isFinishing());
        assertEquals("Marble", shadowOf(shop).getResultIntent().getStringExtra("key_use_group"));
    }

    @Test
    public void leavingTheDetailsBeforeAFailedDownloadEndsShowsNoDialog() throws Exception {
        // The download listeners are static; drop those of earlier tests' screens.
        w6.DownloadObserver.release();
        ShopActivity shop = openShop();
        groupList(shop).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Removing one item means the group is not already complete on disk from the earlier test,
        // so the click starts a new download.
        new File(DownloadPaths.rootDir + "/Background/Marble/1.png").delete();
        org.robolectric.android.controller.ActivityController<ShopDetailsActivity> details =
                Robolectric.buildActivity(ShopDetailsActivity.class, shadowOf(shop).getNextStartedActivityForResult().intent).setup();
        // A server that takes the connection and never answers, so the download is still on when
        // the screen closes; closing the server then fails it.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            // The socket accepts connections into its backlog but never reads or replies, so the
            // request hangs.
            System.setProperty("app.server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            details.get().findViewById(R.id.shopDetailsButton).performClick();
            // The details screen is gone while the download is still pending.
            details.pause().stop().destroy();
        }
        // Leaving the try block closed the silent socket, which ends the pending download; wait
        // until checkState reports 3 for Marble.
        waitFor(() -> com.prisario.photoeditor.model.download.DownloadManager.checkState("Marble", folder.getPath(), java.util.Collections.emptyList()) == 3);
        // With the screen already destroyed, the failed download must not raise any dialog.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesTheShop() throws Exception {
        ShopActivity shop = openShop();
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }
}
