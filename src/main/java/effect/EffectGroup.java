/*
 * StickerConfigLoader creates one group per group tag and fills its raw list with StickerItem
 * entries; the panel reads the title and the icon from the name alone.
 */
package effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * A tab of the sticker panel. The name is the group type of the sticker config ("sticker", "mesh",
 * "background", ...) or "My"; getName(Context) gives the shown title.
 */
public class EffectGroup {

    private String name;
    /**
     * A raw list that holds StickerItem objects; it starts empty, and setStickers replaces the
     * list itself rather than its contents.
     */
    private List stickers = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getStickers() {
        return stickers;
    }

    public void setStickers(List stickers) {
        this.stickers = stickers;
    }

    /**
     * Maps each known name to a string resource and shows any other name as it stands, so a group
     * typed winter is titled winter; a null name returns null.
     */
    public String getName(Context context) {
        int res;
        if ("My".equals(name)) {
            res = R.string.effect_group_my;
        } else if ("hot".equals(name)) {
            res = R.string.effect_group_hot;
        } else if ("mesh".equals(name)) {
            res = R.string.effect_group_ar_mesh;
        } else if ("expression".equals(name)) {
            res = R.string.effect_group_expression;
        } else if ("background".equals(name)) {
            res = R.string.effect_group_background;
        } else if ("gesture".equals(name)) {
            res = R.string.effect_group_gesture;
        } else if ("facewrap".equals(name)) {
            res = R.string.effect_group_face_warp;
        } else if ("new_year".equals(name)) {
            res = R.string.effect_group_prop_new_year;
        } else if ("sticker".equals(name)) {
            res = R.string.effect_group_prop_sticker;
        } else {
            return name;
        }
        return context.getString(res);
    }

    /**
     * The hot group has a flame before its title.
     */
    public Drawable getIcon(Context context) {
        // Null for every other group, so callers must allow for a missing icon.
        return "hot".equals(name) ? ContextCompat.getDrawable(context, R.drawable.vector_effect_hot) : null;
    }
}
