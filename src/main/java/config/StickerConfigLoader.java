/*
 * Turns the bundled sticker list into EffectGroup tabs of StickerItem entries. load opens the
 * asset on the background executor and hands the stream to parse. It then drops stickers made for
 * other preview ratios, puts the My group in front and posts a Result to the main thread. parse
 * walks the XML once and keeps the current group's type and roots, so each item after it inherits
 * them.
 */
package config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import beauty.StickerHelper;
import effect.EffectGroup;
import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Reads the sticker list (asset camera/camera_ar_config.xml) into groups, with the "My" group of
 * downloaded stickers first. The format:
 * <pre>
 * &lt;group type="mesh" imageRoot="icons/mesh/" bundleRoot="mesh/"&gt;
 *     &lt;item movement="3" screen="2" maxFace="1" type="..."&gt;bundle name without .bundle&lt;/item&gt;
 * &lt;/group&gt;
 * </pre>
 * type picks the group and the effect kind (mesh 2, expression 4, background 5, gesture 6,
 * facewrap 10, else 1); an item's own type overrides the group's (the "hot" group mixes them).
 * movement N gives the hint R.string.movement_N; screen limits the sticker to one preview ratio.
 * Roots are relative to the sticker server URL.
 */
public final class StickerConfigLoader {

    public static final String CONFIG_ASSET = "camera/camera_ar_config.xml";
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread parsed the
     * list.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onLoaded(Result result);
    }

    /**
     * Status 1: loaded, data is a StickerConfigResult; 0: the list could not be read.
     */
    public static class Result {
        private final int status;
        private final Object data;

        Result(int status, Object data) {
            this.status = status;
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public Object getData() {
            return data;
        }
    }

    private StickerConfigLoader() {
    }

    /**
     * Loads off the main thread and answers on it. A ratio other than -1 drops the stickers made
     * for another preview ratio.
     */
    public static void load(Activity activity, int ratio, Callback callback) {
        // The background task captures only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        BackgroundExecutor.getExecutor().execute(() -> {
            Result result;
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                List<EffectGroup> groups = parse(in);
                // -1 keeps every sticker; with ratio 2, an item with screen 1 is removed, while
                // items with screen 2 or -1 stay.
                if (ratio != -1) {
                    for (EffectGroup group : groups) {
                        // An explicit iterator is used because removing inside a for-each loop
                        // would throw ConcurrentModificationException.
                        for (Iterator it = group.getStickers().iterator(); it.hasNext(); ) {
                            StickerItem item = (StickerItem) it.next();
                            if (item.getScreen() != -1 && item.getScreen() != ratio) {
                                it.remove();
                            }
                        }
                    }
                }
                // Built from the groups after filtering and inserted at index 0, so it becomes the
                // first tab.
                groups.add(0, StickerHelper.buildMyCategory(groups));
                result = new Result(1, new StickerConfigResult(groups));
            } catch (Exception e) {
                result = new Result(0, null);
            }
            final Result loaded = result;
            sHandler.post(() -> callback.onLoaded(loaded));
        });
    }

    /**
     * A null or unknown type string gives 1.
     */
    static int getEffectType(String type) {
        if ("mesh".equals(type)) {
            return 2;
        } else if ("expression".equals(type)) {
            return 4;
        } else if ("background".equals(type)) {
            return 5;
        } else if ("gesture".equals(type)) {
            return 6;
        } else if ("facewrap".equals(type)) {
            return 10;
        }
        return 1;
    }

    /**
     * Maps movement 1 to 20 to its hint string resource, so 3 gives names[2], R.string.movement_3.
     * The default 0, negatives and anything above 20 give 0, which means no hint.
     */
    static int getMovementName(int movement) {
        int[] names = {R.string.movement_1, R.string.movement_2, R.string.movement_3, R.string.movement_4,
                R.string.movement_5, R.string.movement_6, R.string.movement_7, R.string.movement_8,
                R.string.movement_9, R.string.movement_10, R.string.movement_11, R.string.movement_12,
                R.string.movement_13, R.string.movement_14, R.string.movement_15, R.string.movement_16,
                R.string.movement_17, R.string.movement_18, R.string.movement_19, R.string.movement_20};
        return movement >= 1 && movement <= names.length ? names[movement - 1] : 0;
    }

    /**
     * Acts only on start tags. Items before the first group are ignored because group is still
     * null. The group state stays until the next group tag, so items after a closing group tag
     * still join the last group. Repeated group types make separate groups.
     */
    public static List<EffectGroup> parse(InputStream in) throws Exception {
        List<EffectGroup> groups = new ArrayList<>();
        String serverUrl = StickerDownloadManager.getServerUrl();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        EffectGroup group = null;
        String groupType = "";
        String imageRoot = "";
        String bundleRoot = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("group".equals(parser.getName())) {
                groupType = attr(parser, "type", "sticker");
                imageRoot = attr(parser, "imageRoot", "");
                bundleRoot = attr(parser, "bundleRoot", "");
                group = new EffectGroup();
                group.setName(groupType);
                group.setStickers(new ArrayList());
                groups.add(group);
            } else if ("item".equals(parser.getName()) && group != null) {
                // An item's own type wins over its group's type: an item typed mesh inside the hot
                // group gets effect type 2 but stays in the hot tab.
                String type = attr(parser, "type", groupType);
                int movement = Integer.parseInt(attr(parser, "movement", "0"));
                int screen = Integer.parseInt(attr(parser, "screen", "-1"));
                // A missing screen means any ratio (-1) and a missing maxFace means 4; an empty or
                // non-numeric value throws and fails the whole load.
                int maxFace = Integer.parseInt(attr(parser, "maxFace", "4"));
                // nextText returns the element text and leaves the parser on the item's end tag,
                // so the loop's next() carries on after it.
                String name = parser.nextText().trim();
                StickerItem item = new StickerItem();
                item.setName(name);
                item.setBundleName(name + ".bundle");
                item.setCategory(bundleRoot);
                item.setPath(StickerDownloadManager.getSavePath(name + ".bundle"));
                // With imageRoot icons/mesh/ and name cat, the URL is the server URL followed by
                // icons/mesh/cat.png.
                item.setImageUrl(serverUrl + imageRoot + name + ".png");
                item.setEffectType(getEffectType(type));
                item.setDescription(getMovementName(movement));
                item.setScreen(screen);
                item.setMaxFace(maxFace);
                group.getStickers().add(item);
            }
        }
        return groups;
    }

    private static String attr(XmlPullParser parser, String name, String def) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? def : value;
    }
}
