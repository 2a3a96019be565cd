/*
 * Reads the watermark panel's pages from a bundled XML asset into a list of groups, each holding
 * its WatermarkInfo items in document order. load walks the pull parser's events once. A group tag
 * opens a new current group, and each later item tag is added to whichever group opened last.
 * Items met before any group are dropped. Any failure, from a missing asset to an item whose id is
 * absent or not a number, yields an empty list rather than the groups read so far.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the watermark panel (Travel, Food, Daily, Date, Work), read from the asset
 * camera/watermark_config.xml: &lt;group name="Travel"&gt;&lt;item id="1" key="travel_1"/&gt;&lt;/group&gt;.
 */
public class WatermarkGroup {

    private final String name;
    private final List<WatermarkInfo> watermarks = new ArrayList<>();

    public WatermarkGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<WatermarkInfo> getWatermarks() {
        return watermarks;
    }

    public static List<WatermarkGroup> load(Context context) {
        List<WatermarkGroup> groups = new ArrayList<>();
        try (InputStream in = context.getAssets().open("camera/watermark_config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            WatermarkGroup group = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group = new WatermarkGroup(parser.getAttributeValue(null, "name"));
                    groups.add(group);
                } else if ("item".equals(parser.getName()) && group != null) {
                    group.watermarks.add(new WatermarkInfo(Integer.parseInt(parser.getAttributeValue(null, "id")),
                            parser.getAttributeValue(null, "key")));
                }
            }
        } catch (Exception e) {
            // Clearing here means a partly parsed list is never returned.
            groups.clear();
        }
        return groups;
    }
}
