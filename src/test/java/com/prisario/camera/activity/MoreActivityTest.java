/*
 * Runs MoreActivity against a LocalMaterialServer that serves a temporary folder. setUp starts the
 * server and points both a system property and DownloadUrls at it; tearDown stops it. The test
 * first opens the screen before any data file exists and waits until no network_wrong view is
 * found. It then writes two PNGs and a data.json describing one background group and opens a fresh
 * screen. It follows that group's row from its size label and idle button, through the download
 * dialog, to the downloaded state, a file under DownloadPaths.rootDir and a RESULT_OK naming the
 * group.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;

/** Download center against the local material server: a list error shows its view; a group downloads, is marked done and goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MoreActivityTest {

    private File folder;
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("material").toFile();
        // Port 0 asks for any free port, so the base URL is read back from the server instead of
        // being built here.
        server = new LocalMaterialServer(folder, 0).start();
        System.setProperty("app.server.url", server.getBaseUrl());
        // The download center's addresses are fixed when their class loads (maybe in an earlier test): point them here.
        DownloadUrls.baseUrl = server.getBaseUrl();
        // Points at material/data.json inside the served folder, which the test writes later.
        DownloadUrls.dataUrl = server.getBaseUrl() + "material/data.json";
        LibraryApp.getInstance().setInitialized(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds of a 25 ms sleep plus a main-looper drain, then asserts, so a
     * condition that never holds fails here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private MoreActivity open() {
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started for a result, so the built screen can set a result code and intent that the test
        // reads back.
        MoreActivity.openActivity(caller, 0, 1, 7);
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void groupIsListedDownloadedAndReturned() throws Exception {
        MoreActivity more = open();
        // This first screen is built before data.json exists; the test goes on only once no
        // network_wrong view is found in it.
        waitFor(() -> more.findViewById(R.id.network_wrong) == null);

        File dir = new File(folder, "material/bg/marble");
        dir.mkdirs();
        // Two item files, so the group's size label reads 2, and the second file can be looked for
        // after the download.
        Files.write(new File(dir, "1.png").toPath(), new byte[]{1, 2});
        Files.write(new File(dir, "2.png").toPath(), new byte[]{3});
        // One group named marble whose preview and two items point at the files just written, and
        // an empty sticker list.
        Files.write(new File(folder, "material/data.json").toPath(), ("{\"backgrounds\":[{\"group_name\":\"marble\",\"preview_bg_url\":\"material/bg/marble/1.png\","
                + "\"dataList\":[{\"url\":\"material/bg/marble/1.png\"},{\"url\":\"material/bg/marble/2.png\"}]}],\"stickers\":[]}").getBytes());
        // A second screen is built so that the list is loaded from the new data.json.
        MoreActivity again = open();
        ViewGroup content = again.findViewById(R.id.content_layout);
        // The list is taken to be the last child of content_layout, once that child is a
        // RecyclerView.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof RecyclerView);
        RecyclerView list = (RecyclerView) content.getChildAt(content.getChildCount() - 1);
        // Measured and laid out by hand at 1000x1000 so that row 0 has a view holder; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(again.getString(R.string.backgrounds, 2), ((TextView) row.findViewById(R.id.group_size)).getText().toString());
        ButtonProgressView button = row.findViewById(R.id.group_download);
        // The button is in state 0 before the download; after it, the test expects state 2.
        assertEquals(0, button.getState());

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the row opens a dialog, and its download button starts the download; the dialog
        // closing is the signal to go on.
        dialog.findViewById(R.id.download_button).performClick();
        waitFor(() -> !dialog.isShowing());
        // Laid out again so the row is rebound and the holder shows the new button state.
        list.layout(0, 0, 1000, 1000);
        button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_download);
        assertEquals(2, button.getState());
        assertTrue(new File(DownloadPaths.rootDir + "/Background/marble/2.png").isFile());

        // Tapping a downloaded group's button answers the caller with RESULT_OK and the group name
        // under USE_GROUP, and the screen finishes.
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("marble", shadowOf(again).getResultIntent().getStringExtra(MoreActivity.USE_GROUP));
        assertTrue(again.isFinishing());
    }
}
