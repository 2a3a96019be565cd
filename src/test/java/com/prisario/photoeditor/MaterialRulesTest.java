/*
 * Exercises shop data code against a LocalMaterialServer serving a fresh temporary folder. The
 * app.server.url property is pointed at the server before each test, and the server is stopped
 * after. One test follows DownloadManager's state for a file the server has and one it lacks.
 * Another feeds JSON through AppPreferences and through a served frame.json, then checks what
 * FrameDataLoader and FrameUtils make of it. A third drives DialogDraftRename inside
 * DraftActivity. The shared waitFor idles the main looper between polls so callbacks posted to it
 * can run.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.utils.AppPreferences;
import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.dialog.DialogDraftRename;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import photo.beauty.sticker.ar.camera.R;
import server.LocalMaterialServer;
import shop.FrameDataLoader;

/** Rules under the shop: download states, the material and frame lists as parsed, the draft name rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MaterialRulesTest {

    private File folder;
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("rules").toFile();
        server = new LocalMaterialServer(folder, 0).start();
        // Set only after start, since the base URL is known from then on; file names are appended
        // to it directly, as with f.zip below.
        System.setProperty("app.server.url", server.getBaseUrl());
        LibraryApp.getInstance().setInitialized(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 200 rounds of a 25 ms sleep followed by a main-looper idle, about 5 s, then the
     * condition is asserted so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadGoesFromWaitingToOnDiskAndAFailureLeavesNothing() throws Exception {
        Files.write(new File(folder, "f.zip").toPath(), new byte[]{1, 2, 3});
        File save = new File(folder, "saved/f.zip");
        List<Integer> ends = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            public void onDownloadStart(String key) {
            }

            public void onDownloadProgress(String key, long loaded, long total) {
            }

            public void onDownloadEnd(String key, int state) {
                ends.add(state);
            }
        };
        String url = server.getBaseUrl() + "f.zip";
        // The state for this url and save path is 0 before anything happens, 1 right after
        // download is called, and 3 once the end callback has reported 0 for the finished file.
        assertEquals(0, DownloadManager.getState(url, save.getPath()));
        DownloadManager.download(url, save.getPath(), true, listener);
        assertEquals(1, DownloadManager.getState(url, save.getPath()));
        waitFor(() -> ends.size() == 1);
        assertEquals(0, (int) ends.get(0));
        assertEquals(3, DownloadManager.getState(url, save.getPath()));

        File missing = new File(folder, "saved/none.zip");
        // The server has no none.zip, so the end callback reports 1, the state goes back to 0, and
        // no file is left at the save path.
        DownloadManager.download(server.getBaseUrl() + "none.zip", missing.getPath(), true, listener);
        waitFor(() -> ends.size() == 2);
        assertEquals(1, (int) ends.get(1));
        assertEquals(0, DownloadManager.getState(server.getBaseUrl() + "none.zip", missing.getPath()));
        assertFalse(missing.exists());
    }

    @Test
    public void materialAndFrameListsAreParsed() throws Exception {
        // Both lists come from this one data JSON: backgrounds with one group holding one entry,
        // and decorates with one empty group.
        AppPreferences.getInstance().setDataJson("{\"backgrounds\":[{\"group_name\":\"Marble\",\"dataList\":[{\"url\":\"a/1.png\"}]}],"
                + "\"decorates\":[{\"group_name\":\"Cat\",\"dataList\":[]}]}");
        ResourceBean bean = FrameDataLoader.loadBackgrounds();
        assertEquals("Marble", bean.getBackgrounds().get(0).getGroup_name());
        assertEquals("a/1.png", bean.getBackgrounds().get(0).getDataList().get(0).getUrl());
        assertEquals("Cat", FrameDataLoader.loadDecorates().getDecorates().get(0).getGroup_name());

        new File(folder, "material").mkdirs();
        // Two frames of type simple: the first has only a preview, while the second also has a
        // relative zip url.
        Files.write(new File(folder, "material/frame.json").toPath(), ("{\"types\":[{\"type\":\"simple\",\"frames\":["
                + "{\"preview\":\"frame/1.png\"},{\"preview\":\"frame/2.png\",\"url\":\"frame/2.zip\"}]}]}").getBytes());
        // requestFrames fetches from the server off the test thread, and loadFrames stays null
        // until the result is stored, hence the wait.
        FrameDataLoader.requestFrames();
        waitFor(() -> FrameDataLoader.loadFrames() != null);
        List<FrameBean.Frame> frames = FrameUtils.getFrames(FrameDataLoader.loadFrames(), "simple");
        assertEquals(2, frames.size());
        // A frame without a url counts as built in and gets no save path.
        assertTrue(FrameUtils.isBuiltIn(frames.get(0)));
        assertNull(frames.get(0).getSavePath());
        assertFalse(FrameUtils.isBuiltIn(frames.get(1)));
        // The relative url is resolved against the server base; the save path ends in Frame/2.zip,
        // and the unzip path is the same without .zip.
        assertEquals(server.getBaseUrl() + "frame/2.zip", frames.get(1).getDownloadPath());
        assertTrue(frames.get(1).getSavePath().endsWith("/Frame/2.zip"));
        assertTrue(frames.get(1).getUnzipPath().endsWith("/Frame/2"));
        // An unknown type yields an empty list rather than null.
        assertTrue(FrameUtils.getFrames(FrameDataLoader.loadFrames(), "none").isEmpty());
    }

    @Test
    public void aBlankDraftNameIsRefusedAndAnotherPassesUntrimmed() {
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        DialogDraftRename dialog = DialogDraftRename.create(new DraftEntity("old", folder.getPath(), 0));
        List<String> names = new ArrayList<>();
        dialog.setListener(names::add);
        dialog.show(activity.getSupportFragmentManager(), "rename");
        ShadowLooper.idleMainLooper();
        EditText name = dialog.getView().findViewById(R.id.etRename);
        // The field starts with the draft's current name.
        assertEquals("old", name.getText().toString());
        name.setText("   ");
        dialog.getView().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Blank input does not reach the listener, and the dialog stays attached.
        assertTrue(names.isEmpty());
        assertTrue(dialog.isAdded());
        name.setText(" trip ");
        dialog.getView().findViewById(R.id.confirm).performClick();
        // The blank check looks past surrounding spaces, but the name is handed over exactly as
        // typed.
        assertEquals(" trip ", names.get(0));
    }
}
