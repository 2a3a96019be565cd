/*
 * Reads the asset mirror.xml, turns each layout element into a MirrorLayout and keeps the results
 * in a static map split by MirrorType. The first getInstance call builds the single instance,
 * whose constructor runs loadLayouts; getLayouts then reads the shared map. loadLayouts is public
 * and static, so calling it again re-reads the asset and replaces the map for every user. If
 * parsing fails, the map becomes null and getLayouts returns null for every type.
 */
package com.prisario.camera.view.mirror.util;

import android.content.Context;

import com.prisario.camera.view.mirror.model.MirrorLayout;
import com.prisario.camera.view.mirror.model.MirrorType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MirrorLayoutLoader {

    private static MirrorLayoutLoader instance;
    /**
     * Shared by all callers; null before the first load and after a parse failure.
     */
    private static HashMap<MirrorType, List<MirrorLayout>> layouts;

    private MirrorLayoutLoader(Context context) {
        loadLayouts(context);
    }

    public static MirrorLayoutLoader getInstance(Context context) {
        // Only the first call loads; later calls ignore their context and return the same
        // instance.
        if (instance == null) instance = new MirrorLayoutLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * Walks the pull-parser events. A layout start tag creates a fresh MirrorLayout and reads its
     * type attribute, child tags fill fields from their text, and the layout end tag appends the
     * object. Child tags seen before the first layout are skipped because mirrorLayout is still
     * null.
     */
    private static HashMap<MirrorType, List<MirrorLayout>> parseLayouts(InputStream xmlFile) {
        MirrorLayout mirrorLayout = null;
        List<MirrorLayout> list = new ArrayList<>();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(xmlFile, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    case XmlPullParser.END_TAG:// 结束元素事件
                        if (parser.getName().equals("layout")) {
                            // Adds the current object by reference, so a child tag appearing after
                            // this end tag and before the next layout would still change the entry
                            // already in the list.
                            list.add(mirrorLayout);
                        }
                        break;
                    case XmlPullParser.START_TAG:// 开始元素事件
                        nodeName = parser.getName();
                        if (nodeName != null && nodeName.equals("layout")) {
                            mirrorLayout = new MirrorLayout();
                            // A missing or non-numeric type attribute makes parseInt throw
                            // NumberFormatException, which neither catch below matches, so it
                            // propagates out of this method and out of loadLayouts.
                            mirrorLayout.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
                        }
                        if (nodeName != null && nodeName.equals("name")) {
                            if (mirrorLayout != null) {
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the next() at the loop bottom moves past it; trim
                                // drops surrounding whitespace and line breaks.
                                mirrorLayout.setName(parser.nextText().trim());
                            }
                        }
                        if (nodeName != null && nodeName.equals("number")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setNumber(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("orientation")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setOrientation(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("rotate")) {
                            if (mirrorLayout != null) {
                                // rotate is the only child parsed as a float; the other numeric
                                // tags must hold integers or parseInt throws.
                                mirrorLayout.setRotate(Float.parseFloat(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("one")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setOne(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("two")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setTwo(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("three")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setThree(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("four")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setFour(Integer.parseInt(parser.nextText().trim()));
                            }
                        }
                        if (nodeName != null && nodeName.equals("thumbPath")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setThumbPath(parser.nextText().trim());
                            }
                        }
                        if (nodeName != null && nodeName.equals("overPath")) {
                            if (mirrorLayout != null) {
                                mirrorLayout.setOverPath(parser.nextText().trim());
                            }
                        }
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // A parse error discards everything read so far and returns null, which loadLayouts
            // stores as the map.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Splits by type: 0 goes to TWO_D, 1 to THREE_D, and any other value is dropped. Both keys
        // are always present, possibly with empty lists, and file order is kept within each list.
        HashMap<MirrorType, List<MirrorLayout>> map = new HashMap<>();
        List<MirrorLayout> twoDLayoutList = new ArrayList<>();
        List<MirrorLayout> threeDLayoutList = new ArrayList<>();
        for (MirrorLayout layout : list) {
            switch (layout.getType()) {
                case 0:
                    twoDLayoutList.add(layout);
                    break;
                case 1:
                    threeDLayoutList.add(layout);
                    break;
            }
        }
        map.put(MirrorType.TWO_D, twoDLayoutList);
        map.put(MirrorType.THREE_D, threeDLayoutList);
        return map;
    }

    public static void loadLayouts(Context context) {
        // Try-with-resources closes the stream whether parsing succeeds or not.
        try (InputStream xmlFile = context.getAssets().open("mirror.xml")) {
            layouts = MirrorLayoutLoader.parseLayouts(xmlFile);
        } catch (IOException e) {
            // If the asset cannot be opened, layouts keeps its previous value, which is null on
            // the first load.
            e.printStackTrace();
        }
    }

    public List<MirrorLayout> getLayouts(MirrorType type) {
        if (layouts == null) return null;
        // Returns the shared list itself, so changes a caller makes to it show up for every later
        // caller.
        return layouts.get(type);
    }

}
