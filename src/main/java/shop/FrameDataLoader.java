package shop;

import com.google.gson.Gson;
import com.lb.library.LibraryApp;
import com.lb.library.StorageUtil;
import com.prisario.camera.model.download.DownloadDataLoader;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.utils.AppPreferences;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import bus.EventBus;
import events.BackgroundUpdateEvent;
import events.DecorateUpdateEvent;
import events.FontUpdateEvent;
import events.FrameUpdateEvent;
import executor.BackgroundExecutor;

/**
 * The editors' material lists: the material list of the download center (backgrounds, stickers,
 * decorations; kept in AppPreferences), the frame list and the font list (kept in cache files). load* parse what
 * was fetched before (null when there is nothing yet; call off the main thread); request* fetch a
 * list again from the material server and post its update event once it is fetched.
 */
public final class FrameDataLoader {

    /**
     * The frame list on the material server, beside the material list.
     */
    private static final String FRAME_LIST = "material/frame.json";
    private static final String FONT_LIST = "material/font.json";

    private FrameDataLoader() {
    }

    public static ResourceBean loadBackgrounds() {
        String json = AppPreferences.getInstance().getDataJson();
        if ("0".equals(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ResourceBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ResourceBean loadDecorates() {
        return loadBackgrounds();
    }

    public static FrameBean loadFrames() {
        return load(FRAME_LIST, FrameBean.class);
    }

    /**
     * The groups of the font list (a JSON array of FontEntityGroup).
     */
    public static List<FontEntityGroup> loadFonts() {
        return load(FONT_LIST, new TypeToken<List<FontEntityGroup>>() {
        }.getType());
    }

    private static <T> T load(String list, Type type) {
        File file = getCacheFile(list);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void requestBackgrounds() {
        requestResources(new BackgroundUpdateEvent());
    }

    public static void requestDecorates() {
        requestResources(new DecorateUpdateEvent());
    }

    private static void requestResources(final Object event) {
        DownloadDataLoader.load(LibraryApp.getInstance().getContext(), new DownloadDataLoader.Callback() {
            @Override
            public void onSucceed() {
                EventBus.getInstance().post(event);
            }

            @Override
            public void onFailed(int errorStringId) {
            }
        }, true);
    }

    public static void requestFrames() {
        request(FRAME_LIST, new FrameUpdateEvent());
    }

    public static void requestFonts() {
        request(FONT_LIST, new FontUpdateEvent());
    }

    private static void request(final String list, final Object event) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (StickerDownloadManager.fetch(StorageUtil.getServerUrl() + list, getCacheFile(list), (loaded, total) -> {
            })) {
                EventBus.getInstance().post(event);
            }
        });
    }

    private static File getCacheFile(String list) {
        return new File(LibraryApp.getInstance().getContext().getCacheDir(), list);
    }
}
