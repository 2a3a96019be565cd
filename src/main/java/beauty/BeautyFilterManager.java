/*
 * Keeps every item from BeautyData in a map keyed by fuKey, along with the current selections and
 * a default sticker. Type 0 reads saved values from the "beauty_fu" preferences at construction
 * and writes each intensity change back. Any other type starts non-intensity items at their off
 * value and never touches preferences.
 */
package beauty;

import com.prisario.face.entity.BeautyItem;
import com.prisario.face.entity.StickerItem;
import com.lb.library.BeautyItemListener;

import prefs.PreferencesBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BeautyFilterManager {
    private final Map items;
    private StickerItem defaultSticker;
    private BeautyItem selectedBeauty;
    private StickerItem selectedSticker;
    private final PreferencesBase engine;
    private final int type;

    public BeautyFilterManager(int type) {
        this.type = type;
        engine = new PreferencesBase("beauty_fu");
        defaultSticker = StickerHelper.NONE_STICKER;
        items = new LinkedHashMap(68);
        for (Object o : BeautyData.getBeautyItems()) {
            BeautyItem item = (BeautyItem) o;
            items.put(item.getFuKey(), item);
            // For a non-zero type the preset is also moved to off, so a later resetType returns
            // these items to off rather than to the catalogue default.
            if (type != 0) {
                if (!item.isIntensityType()) {
                    item.setPresetValue(item.getOffValue());
                    item.setValue(item.getOffValue());
                }
            } else {
                // Reads the stored float for the key, passing the catalogue default as the
                // fallback argument.
                item.setValue(engine.getFloat(item.getFuKey(), item.getValue()));
            }
        }
    }

    public Map getItems() {
        return this.items;
    }

    public BeautyItem getSelectedBeauty() {
        return this.selectedBeauty;
    }

    public StickerItem getSelectedSticker() {
        return this.selectedSticker;
    }

    public BeautyItem getOrigin() {
        return (BeautyItem) this.items.get("origin");
    }

    public StickerItem getDefaultSticker() {
        return this.defaultSticker;
    }

    /**
     * Clears the selected beauty but leaves selectedSticker and the stored preferences unchanged.
     * Intensity items go back to their preset and all others go to off.
     */
    public void reset() {
        this.defaultSticker = StickerHelper.NONE_STICKER;
        selectedBeauty = null;
        for (Map.Entry entry : (Set<Map.Entry>) this.items.entrySet()) {
            BeautyItem item = (BeautyItem) entry.getValue();
            if (!item.isIntensityType()) {
                item.setValue(item.getOffValue());
            } else {
                item.setValue(item.getPresetValue());
            }
        }
    }

    /**
     * Restores every item of the given type to its preset and notifies the listener once per item.
     * For type 0 it then removes those keys from preferences, so their saved values are gone.
     */
    public void resetType(int type, BeautyItemListener listener) {
        List keys = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) this.items.entrySet()) {
            BeautyItem item = (BeautyItem) entry.getValue();
            if (item.getType() == type) {
                item.setValue(item.getPresetValue());
                keys.add(item.getFuKey());
                listener.onItemChanged(item);
            }
        }
        if (this.type == 0) {
            engine.removeKeys(keys);
        }
    }

    public void setSelectedBeauty(BeautyItem item) {
        this.selectedBeauty = item;
    }

    public void setSelectedSticker(StickerItem item) {
        this.selectedSticker = item;
    }

    /**
     * Choosing a sticker whose effect type is not none clears selectedSticker, while a none
     * sticker keeps the current selection.
     */
    public void selectSticker(StickerItem item) {
        this.defaultSticker = item;
        if (!item.isEffectTypeNone()) {
            selectedSticker = null;
        }
    }

    /**
     * An unknown key does nothing and does not call the listener.
     */
    public void setIntensity(String fuKey, float intensity, BeautyItemListener listener) {
        BeautyItem item = (BeautyItem) this.items.get(fuKey);
        if (item != null) {
            item.setValue(intensity);
            if (this.type == 0) {
                engine.putFloat(fuKey, intensity);
            }
            listener.onItemChanged(item);
        }
    }
}
