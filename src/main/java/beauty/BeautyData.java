/*
 * Builds the complete list of beauty items that BeautyFilterManager loads into its map, one
 * BeautyItem per effect key. getBeautyItems appends the items in four groups through createItem: 7
 * of type 0, 15 of type 1, 11 of type 2, then 35 filter entries that mix types 3 and 4, for 68 in
 * all. After each group a debug-only check compares the running size with 7, 22, 33 and 68. Adding
 * or removing an item therefore means updating these totals and the list capacity. Each call
 * creates fresh items, so changes made to one returned list do not reach another.
 */
package beauty;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.LibConfig;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public abstract class BeautyData {

    /**
     * Builds one item from its raw fields. The default is written both as the preset and as the
     * current value, so a new item starts at its default and can later be reset to it through
     * getPresetValue. The off value is kept separately and may differ from both: intensity_chin,
     * for example, gets off 0.5, preset 0.3 and value 0.3.
     */
    private static BeautyItem createItem(int type, String fuKey, int iconId,
                                         int nameId, float maxValue, float offValue,
                                         float defValue) {
        BeautyItem item = new BeautyItem();
        item.setType(type);
        item.setIconId(iconId);
        item.setNameId(nameId);
        item.setFuKey(fuKey);
        item.setMaxValue(maxValue);
        item.setOffValue(offValue);
        item.setPresetValue(defValue);
        item.setValue(defValue);
        return item;
    }

    /**
     * Returns a new raw List of BeautyItem in display order, and callers cast each element. The
     * order matters because BeautyFilterManager copies it into a LinkedHashMap, which keeps that
     * order for iteration. Every fuKey here is distinct; the manager keys by fuKey, so a repeated
     * key would replace the earlier item while keeping the earlier position.
     */
    public static List getBeautyItems() {
        // The initial capacity of 68 equals the final count checked at the end, so the backing
        // array is not grown while filling.
        List items = new ArrayList(68);
        // 美肤
        items.add(createItem(0, "blur_level",
                R.drawable.vector_blur_level, R.string.beauty_box_blur_level, 6.0f, 0.0f, 0.70f));
        // blur_level above uses a max of 6.0 and this item and red_level use 2.0, while every
        // other item in the list uses 1.0.
        items.add(createItem(0, "color_level",
                R.drawable.vector_color_level, R.string.beauty_box_color_level, 2.0f, 0.0f, 0.15f));
        items.add(createItem(0, "red_level",
                R.drawable.vector_red_level, R.string.beauty_box_red_level, 2.0f, 0.0f, 0.25f));

        // The remaining type 0 items default to 0.0, which equals their off value, so they start
        // inactive.
        items.add(createItem(0, "eye_bright",
                R.drawable.vector_eye_bright, R.string.beauty_box_eye_bright, 1.0f, 0.0f, 0.0f));
        items.add(createItem(0, "tooth_whiten",
                R.drawable.vector_tooth_whiten, R.string.beauty_box_tooth_whiten, 1.0f, 0.0f, 0.0f));
        items.add(createItem(0, "remove_pouch_strength",
                R.drawable.vector_pouch, R.string.beauty_micro_pouch, 1.0f, 0.0f, 0.0f));
        items.add(createItem(0, "remove_nasolabial_folds_strength",
                R.drawable.vector_nasolabial, R.string.beauty_micro_nasolabial, 1.0f, 0.0f, 0.0f));
        // The running total after the first group must be 7. The check and its exception run only
        // when LibConfig.DEBUG is true, so a release build returns a list of any size without
        // complaint.
        if (LibConfig.DEBUG && items.size() != 7) {
            throw new IllegalArgumentException("Beauty Skin size is error!");
        }

        // 美型
        items.add(createItem(1, "cheek_thinning",
                R.drawable.vector_cheek_thinning, R.string.beauty_box_cheek_thinning, 1.0f, 0.0f, 0.00f));
        // cheek_v starts at 0.5 with off 0, so it is active by default, unlike cheek_thinning just
        // above, whose default equals its off value.
        items.add(createItem(1, "cheek_v",
                R.drawable.vector_cheek_v, R.string.beauty_box_cheek_v, 1.0f, 0.0f, 0.50f));
        items.add(createItem(1, "cheek_narrow_v2",
                R.drawable.vector_cheek_narrow, R.string.beauty_box_cheek_narrow, 1.0f, 0.0f, 0.00f));
        items.add(createItem(1, "cheek_small_v2",
                R.drawable.vector_cheek_small, R.string.beauty_box_cheek_small, 1.0f, 0.0f, 0.00f));
        items.add(createItem(1, "eye_enlarging_v2",
                R.drawable.vector_eye_enlarge, R.string.beauty_box_eye_enlarge, 1.0f, 0.0f, 0.50f));
        // chin, forehead and mouth use an off value of 0.5 with defaults below it (0.3, 0.3 and
        // 0.4). Resetting one of these to off therefore moves it up to 0.5 rather than down to
        // zero.
        items.add(createItem(1, "intensity_chin",
                R.drawable.vector_intensity_chin, R.string.beauty_box_intensity_chin, 1.0f, 0.50f, 0.30f));
        items.add(createItem(1, "intensity_forehead_v2",
                R.drawable.vector_ntensity_forehead, R.string.beauty_box_intensity_forehead, 1.0f, 0.50f, 0.30f));
        items.add(createItem(1, "intensity_nose_v2",
                R.drawable.vector_intensity_nose, R.string.beauty_box_intensity_nose, 1.0f, 0.0f, 0.50f));
        items.add(createItem(1, "intensity_mouth",
                R.drawable.vector_intensity_mouth, R.string.beauty_box_intensity_mouth, 1.0f, 0.50f, 0.40f));

        items.add(createItem(1, "intensity_canthus",
                R.drawable.vector_canthus, R.string.beauty_micro_canthus, 1.0f, 0.0f, 0.0f));
        // eye_space, eye_rotate, long_nose and philtrum have off and default both at 0.5, so these
        // start exactly at their off value.
        items.add(createItem(1, "intensity_eye_space",
                R.drawable.vector_eye_distance, R.string.beauty_micro_eye_space, 1.0f, 0.50f, 0.50f));
        items.add(createItem(1, "intensity_eye_rotate",
                R.drawable.vector_slant, R.string.beauty_micro_eye_rotate, 1.0f, 0.50f, 0.50f));
        items.add(createItem(1, "intensity_long_nose",
                R.drawable.vector_nose_length, R.string.beauty_micro_long_nose, 1.0f, 0.50f, 0.50f));
        items.add(createItem(1, "intensity_philtrum",
                R.drawable.vector_philtrum, R.string.beauty_micro_philtrum, 1.0f, 0.50f, 0.50f));
        items.add(createItem(1, "intensity_smile",
                R.drawable.vector_smile, R.string.beauty_micro_smile, 1.0f, 0.0f, 0.0f));
        // Cumulative size after the second group: 7 + 15 = 22.
        if (LibConfig.DEBUG && items.size() != 22) {
            throw new IllegalArgumentException("Beauty Shape size is error!");
        }

        // 美妆
        items.add(createItem(2, "xiaoqingxin4",
                R.drawable.filter_fu_peach_blossom, R.string.makeup_peach_blossom, 1.0f, 0.0f, 0.9f));
        // Every type 2 item defaults to either 0.9 or 1.0 out of a max of 1.0, each with off 0.
        items.add(createItem(2, "zhiganhui5",
                R.drawable.filter_fu_cool, R.string.filter_fu_cool, 1.0f, 0.0f, 0.9f));
        items.add(createItem(2, "lengsediao4",
                R.drawable.filter_fu_grapefruit, R.string.makeup_grapefruit, 1.0f, 0.0f, 1.0f));
        items.add(createItem(2, "ziran3",
                R.drawable.filter_fu_milky, R.string.filter_fu_milky, 1.0f, 0.0f, 1.0f));
        items.add(createItem(2, "gexing11",
                R.drawable.filter_fu_soda, R.string.filter_fu_soda, 1.0f, 0.0f, 0.9f));
        items.add(createItem(2, "mitao2",
                R.drawable.filter_fu_barbie, R.string.filter_fu_barbie, 1.0f, 0.0f, 0.9f));
        items.add(createItem(2, "xiaoqingxin1",
                R.drawable.filter_fu_clear, R.string.makeup_clear, 1.0f, 0.0f, 0.9f));
        items.add(createItem(2, "nuansediao3",
                R.drawable.filter_fu_luxurious, R.string.filter_fu_luxurious, 1.0f, 0.0f, 1.0f));
        items.add(createItem(2, "xiaoqingxin3",
                R.drawable.filter_fu_boyfriend, R.string.makeup_boyfriend, 1.0f, 0.0f, 1.0f));
        items.add(createItem(2, "gexing7",
                R.drawable.filter_fu_pandora, R.string.filter_fu_pandora, 1.0f, 0.0f, 0.9f));
        items.add(createItem(2, "gexing10",
                R.drawable.filter_fu_dream, R.string.filter_fu_dream, 1.0f, 0.0f, 1.0f));
        // Cumulative size after the third group: 22 + 11 = 33.
        if (LibConfig.DEBUG && items.size() != 33) {
            throw new IllegalArgumentException("Beauty Makeup size is error!");
        }

        // 滤镜
        items.add(createItem(3, "origin",
                R.drawable.filter_fu_origin, R.string.filter_fu_origin, 1.0f, 0.0f, 0.7f));
        // The origin entry just above is fetched by that exact key in
        // BeautyFilterManager.getOrigin. Type 4 keys are paths ending in .bundle under filter/,
        // while type 3 keys are plain names. Both kinds share max 1.0, off 0 and default 0.7 and
        // are interleaved, so list position, not type, decides their relative order.
        items.add(createItem(4, "filter/filter_06.bundle",
                R.drawable.filter_fu_j_syle, R.string.filter_fu_custom_06, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_05.bundle",
                R.drawable.filter_fu_us_ccd, R.string.filter_fu_custom_05, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_01.bundle",
                R.drawable.filter_fu_y2k, R.string.filter_fu_custom_01, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_02.bundle",
                R.drawable.filter_fu_fuji_nc, R.string.filter_fu_custom_02, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_04.bundle",
                R.drawable.filter_fu_ccd, R.string.filter_fu_custom_04, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "fennen8",
                R.drawable.filter_fu_ruddy, R.string.filter_fu_ruddy, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "fennen1",
                R.drawable.filter_fu_pink, R.string.filter_fu_pink, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "fennen5",
                R.drawable.filter_fu_elegant, R.string.filter_fu_elegant, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "bailiang2",
                R.drawable.filter_fu_lively, R.string.filter_fu_lively, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "fennen7",
                R.drawable.filter_fu_mint, R.string.filter_fu_mint, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_09.bundle",
                R.drawable.filter_fu_quality, R.string.filter_fu_custom_09, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_08.bundle",
                R.drawable.filter_fu_tulip, R.string.filter_fu_custom_08, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_10.bundle",
                R.drawable.filter_fu_boy, R.string.filter_fu_custom_10, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_03.bundle",
                R.drawable.filter_fu_hk_style, R.string.filter_fu_custom_03, 1.0f, 0.0f, 0.7f));
        items.add(createItem(4, "filter/filter_07.bundle",
                R.drawable.filter_fu_sakura_2, R.string.filter_fu_custom_07, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "bailiang3",
                R.drawable.filter_fu_nature, R.string.filter_fu_nature, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "xiaoqingxin6",
                R.drawable.filter_fu_fresh, R.string.filter_fu_fresh, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "ziran5",
                R.drawable.filter_fu_shimmer, R.string.filter_fu_shimmer, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "nuansediao1",
                R.drawable.filter_fu_warm_tone, R.string.filter_fu_warm_tone, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "nuansediao2",
                R.drawable.filter_fu_delta, R.string.filter_fu_delta, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "ziran1",
                R.drawable.filter_fu_summer, R.string.filter_fu_summer, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "bailiang6",
                R.drawable.filter_fu_bright, R.string.filter_fu_bright, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "bailiang5",
                R.drawable.filter_fu_light, R.string.filter_fu_light, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "fennen6",
                R.drawable.filter_fu_vitality, R.string.filter_fu_vitality, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "gexing1",
                R.drawable.filter_fu_electric, R.string.filter_fu_electric, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "gexing3",
                R.drawable.filter_fu_warm, R.string.filter_fu_warm, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "gexing9",
                R.drawable.filter_fu_japanese, R.string.filter_fu_japanese, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "heibai1",
                R.drawable.filter_fu_retro, R.string.filter_fu_retro, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "zhiganhui2",
                R.drawable.filter_fu_dawn, R.string.filter_fu_dawn, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "zhiganhui8",
                R.drawable.filter_fu_cold, R.string.filter_fu_cold, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "lengsediao1",
                R.drawable.filter_fu_cold_tone, R.string.filter_fu_cold_tone, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "lengsediao3",
                R.drawable.filter_fu_blossom, R.string.filter_fu_blossom, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "lengsediao10",
                R.drawable.filter_fu_moonlight, R.string.filter_fu_moonlight, 1.0f, 0.0f, 0.7f));
        items.add(createItem(3, "lengsediao11",
                R.drawable.filter_fu_cold_jade, R.string.filter_fu_cold_jade, 1.0f, 0.0f, 0.7f));
        // The final total is 33 + 35 = 68, which must match the list capacity above and the
        // capacity of the manager's map.
        if (LibConfig.DEBUG && items.size() != 68) {
            throw new IllegalArgumentException("Beauty Filter size is error!");
        }
        return items;
    }
}
