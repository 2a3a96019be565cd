/*
 * Builds the sticker effect groups for the camera by parsing grouped entries from an XML config
 * and a hot list from a bundled asset. getGroups calls loadGroups, which reads the downloaded
 * config file from getConfigFile first. If that file is missing, fails to open or yields no
 * groups, loadGroups parses the asset copy instead. getGroups then inserts a "my" group at index
 * 0, holding entities whose DownloadHelper state is 3, and the hot group at index 1. Each item's
 * image is its imageRoot plus its name, its URL is bundleRoot plus the name plus ".bundle", and
 * DownloadHelper.getSavePath gives its local path.
 */
package com.prisario.faceunity.sticker;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.prisario.camera.model.download.DownloadHelper;
import com.prisario.faceunity.model.EffectGroup;
import com.lb.library.DebugFlags;
import com.lb.library.IoUtils;
import com.lb.library.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import photo.beauty.sticker.ar.camera.R;

public class StickerFactory {

    /**
     * Shared constant entity built with the name "none", an empty image and 1 as its fourth
     * argument, where parsed items pass 2 in that place.
     */
    public final static com.faceunity.entity.a_2 NONE = new com.faceunity.entity.a_2("none", "", "none", 1, 0, 0);

    /**
     * Maps a movement attribute from 1 to 20 to its string resource id; any other value gives 0,
     * including the 0 that a missing or unparsable attribute leaves.
     */
    private static int getMovementName(int value) {
        switch (value) {
            case 1:
                return R.string.movement_1;
            case 2:
                return R.string.movement_2;
            case 3:
                return R.string.movement_3;
            case 4:
                return R.string.movement_4;
            case 5:
                return R.string.movement_5;
            case 6:
                return R.string.movement_6;
            case 7:
                return R.string.movement_7;
            case 8:
                return R.string.movement_8;
            case 9:
                return R.string.movement_9;
            case 10:
                return R.string.movement_10;
            case 11:
                return R.string.movement_11;
            case 12:
                return R.string.movement_12;
            case 13:
                return R.string.movement_13;
            case 14:
                return R.string.movement_14;
            case 15:
                return R.string.movement_15;
            case 16:
                return R.string.movement_16;
            case 17:
                return R.string.movement_17;
            case 18:
                return R.string.movement_18;
            case 19:
                return R.string.movement_19;
            case 20:
                return R.string.movement_20;
            default:
                return 0;
        }
    }

    /**
     * Picks the title resource and type code from a group's type attribute. For example, "gesture"
     * gives code 6. "new_year" shares code 1 with empty and unknown types, so those groups differ
     * only in their title.
     */
    private static EffectGroup createGroupForType(String type) {
        EffectGroup group;
        if ("mesh".equals(type)) {
            group = new EffectGroup(R.string.effect_group_ar_mesh, 2);
        } else if ("expression".equals(type)) {
            group = new EffectGroup(R.string.effect_group_expression, 4);
        } else if ("background".equals(type)) {
            group = new EffectGroup(R.string.effect_group_background, 5);
        } else if ("gesture".equals(type)) {
            group = new EffectGroup(R.string.effect_group_gesture, 6);
        } else if ("facewarp".equals(type)) {
            group = new EffectGroup(R.string.effect_group_face_warp, 10);
        } else if ("new_year".equals(type)) {
            //新年 素材
            group = new EffectGroup(R.string.effect_group_prop_new_year, 1);
        } else {
            group = new EffectGroup(R.string.effect_group_prop_sticker, 1);
        }
        return group;
    }

    /**
     * Scans the groups in order and keeps every entity whose download state, looked up by its a()
     * value, is 3.
     */
    private static EffectGroup buildMyGroup(List<EffectGroup> groups) {
        List<com.faceunity.entity.a_2> stickers = new ArrayList<>();
        for (EffectGroup group : groups) {
            for (com.faceunity.entity.a_2 entity : group.getEffects()) {
                if (DownloadHelper.getDownloadState(entity.a()) == 3) {

                    stickers.add(entity);
                }
            }
        }
        EffectGroup group = new EffectGroup(R.string.effect_group_my, 0);
        // The null placeholder goes to the front only when at least one sticker qualifies, so an
        // empty result stays empty; readers of this list must allow a null first element.
        if (stickers.size() > 0) {
            stickers.add(0, null);
        }
        group.setEffects(stickers);
        return group;
    }

    /**
     * buildMyGroup runs before the hot group exists, so only config entries are scanned for it;
     * the final order is my group, hot group, then the config groups.
     */
    public static List<EffectGroup> getGroups(Context context) {
        List<EffectGroup> groups = loadGroups(context);
        groups.add(0, buildMyGroup(groups));
        groups.add(1, createHotGroup(context));
        return groups;
    }

    /**
     * imgRoot, bundleRoot and type live outside the loop, so a group element that lacks one of
     * these attributes keeps the previous group's value. The stream is closed here in every case.
     */
    private static List<EffectGroup> parseGroups(InputStream is) {
        List<EffectGroup> groupList = new ArrayList<>(7);
        try {
            XmlPullParser parser;
            parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            EffectGroup currentGroup = null;
            String imgRoot = "";
            String bundleRoot = "";
            String type = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("group".equals(name)) {
                        int attributeCount = parser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String attrName = parser.getAttributeName(i);
                            if ("imageRoot".equals(attrName)) {
                                imgRoot = parser.getAttributeValue(i);
                            } else if ("bundleRoot".equals(attrName)) {
                                bundleRoot = parser.getAttributeValue(i);
                            } else if ("type".equals(attrName)) {
                                type = parser.getAttributeValue(i);
                            }
                        }
                        // The group is created only after all its attributes are read, so its type
                        // code reflects this element.
                        currentGroup = createGroupForType(type);
                        currentGroup.setEffects(new ArrayList<>());
                        groupList.add(currentGroup);
                    } else if ("item".equals(name) && currentGroup != null) {
                        int movement = 0;
                        int attributeCount = parser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String attrName = parser.getAttributeName(i);
                            if ("movement".equals(attrName)) {
                                String value = parser.getAttributeValue(i);
                                movement = StringUtil.parseInt(value, 0);
                            }
                        }
                        // nextText returns the element's text as the item name and leaves the
                        // parser on the end tag, so the next() below moves past the item.
                        String name2 = parser.nextText();
                        // For example, imageRoot "img/" and text "cat" give the image "img/cat"
                        // and the URL bundleRoot + "cat.bundle".
                        String img = imgRoot + name2;
                        String url = bundleRoot + name2 + ".bundle";
                        String path = DownloadHelper.getSavePath(url);
                        // The entity takes its group's type code and the movement string id, which
                        // is 0 when the movement is absent or out of range.
                        com.faceunity.entity.a_2 e = new com.faceunity.entity.a_2(name2, img, path, 2, currentGroup.getType(), getMovementName(movement));
                        e.a(url);
                        currentGroup.getEffects().add(e);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            DebugFlags.logError("StickerFactory", e);
            groupList.clear();
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }
        return groupList;
    }


    /**
     * Uses Android/data/<package>/cache under external storage. If that directory is missing and
     * cannot be created, it switches to getExternalCacheDir when that is non-null, and otherwise
     * keeps the uncreated directory. The returned file may not exist.
     */
    public static File getConfigFile(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/" + context.getPackageName() + "/cache/");
        if (!dir.exists() && !dir.mkdirs()) {
            try {
                File cacheDir = context.getExternalCacheDir();
                if (cacheDir != null) {
                    dir = cacheDir;
                }
            } catch (Exception e) {
                DebugFlags.logError("GiftUtils", e);
            }
        }
        return new File(dir, "camera_ar_config1.xml");
    }

    /**
     * Parses the bundled hot list. Unlike config items, each item carries its own imageRoot,
     * bundleRoot, bundleName and type attributes instead of taking them from a group.
     */
    private static EffectGroup createHotGroup(Context context) {
        EffectGroup hotGroup = new EffectGroup(R.string.effect_group_hot, 0);
        List<com.faceunity.entity.a_2> stickerList = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getAssets().open("camera/camera_ar_hot.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("item".equals(name)) {
                        int movement = 0;
                        int attributeCount = parser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String attrName = parser.getAttributeName(i);
                            if ("movement".equals(attrName)) {
                                String value = parser.getAttributeValue(i);
                                movement = StringUtil.parseInt(value, 0);
                            }
                        }
                        String imgRoot = parser.getAttributeValue(null, "imageRoot");
                        String bundleRoot = parser.getAttributeValue(null, "bundleRoot");
                        String name2 = parser.getAttributeValue(null, "bundleName");
                        String type = parser.getAttributeValue(null, "type");
                        // Same codes as createGroupForType; "new_year" and unknown types both stay
                        // at 1.
                        int groupType = 1;
                        if ("mesh".equals(type)) {
                            groupType = 2;
                        } else if ("expression".equals(type)) {
                            groupType = 4;
                        } else if ("background".equals(type)) {
                            groupType = 5;
                        } else if ("gesture".equals(type)) {
                            groupType = 6;
                        } else if ("facewarp".equals(type)) {
                            groupType = 10;
                        }
                        String img = imgRoot + name2;
                        String url = bundleRoot + name2 + ".bundle";
                        String path = DownloadHelper.getSavePath(url);
                        com.faceunity.entity.a_2 e = new com.faceunity.entity.a_2(name2, img, path, 2, groupType, getMovementName(movement));
                        e.a(url);
                        stickerList.add(e);
                    }
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                IoUtils.closeQuietly((Closeable) is);
            }
        }
        hotGroup.setEffects(stickerList);
        return hotGroup;
    }

    /**
     * Tries the downloaded config file, then the bundled asset, and returns a new empty list when
     * neither gives any groups.
     */
    private static List<EffectGroup> loadGroups(Context context) {
        List<EffectGroup> groups = null;
        try {
            File configFile = getConfigFile(context);
            if (configFile.exists()) {
                try (InputStream in = new FileInputStream(configFile)) {
                    groups = parseGroups(in);
                }
                // groups is non-null here because parseGroups returns a list even on failure; its
                // own errors are caught inside, so the outer catch mainly covers opening the file.
                if (!groups.isEmpty()) {
                    return groups;
                }
            }
        } catch (Exception e) {
            DebugFlags.logError("StickerFactory", e);
        }
        try (InputStream in = context.getAssets().open("camera/camera_ar_config1.xml")) {
            groups = parseGroups(in);
            if (!groups.isEmpty()) {
                return groups;
            }
        } catch (Exception e2) {
            DebugFlags.logError("StickerFactory", e2);
        }
        return new ArrayList<>(1);
    }

}
