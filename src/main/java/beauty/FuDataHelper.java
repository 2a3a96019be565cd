/*
 * Singleton that keeps beauty and sticker choices per slot in BeautyFilterManager objects and
 * pushes them into the render engine (engine) and the AI runner (aiRunner). registerRender sets
 * registered only on success, and initializeData loads the AI models, builds the beauty config and
 * installs the slot's current sticker. Before initializeData has run, setSticker only records the
 * choice, and initializeData installs it later. Sticker selection and installation share the lock
 * field, and the slot map is guarded by synchronizing on itself. release clears initialized so
 * that the next initializeData rebuilds everything.
 */
package beauty;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;

import cameraevent.StickerSelectedEvent;

import com.prisario.face.entity.BeautyItem;
import com.prisario.face.entity.StickerItem;
import com.prisario.toast.ToastBuilder;
import com.prisario.toast.ToastHelper;
import com.prisario.toast.ToastStyle;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.LibraryApp;
import com.lb.library.ObjectUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.progress.ProgressUtil;

import f4.e_2;
import f4.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import photo.beauty.sticker.ar.camera.R;

import app.display.d_2;

import stickerevent.StickerGroupListChangedEvent;
import bus.EventBus;

import com.prisario.camera.model.download.StickerDownloadManager;

import auth.AuthPack;

import config.FuConfig;

public class FuDataHelper
{
    private static final String TAG = "FUDataHelper";
    /**
     * Relative bundle path that initializeData uses to build the beauty config.
     */
    public static String bundlePath = "graphics" + File.separator + "face_beautification.bundle";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private volatile static FuDataHelper instance;

    private final g4.c_2 engine = g4.c_2.g();
    private final g4.a_2 aiRunner = g4.a_2.f();
    /**
     * Maps slot key to its BeautyFilterManager. Slots other than 0 are created lazily by getSlot,
     * and removeStickers walks keys 0 to 2.
     */
    private final SparseArray slots;
    /**
     * Origin item of slot 0. getBeauty falls back to it, and setSlotMode resets to it for modes 2
     * and 3.
     */
    private final BeautyItem defaultBeauty;
    /**
     * Serialises selecting a sticker against reading it and setting initialized in initializeData,
     * and against removeStickers.
     */
    private final Object lock = new Object();
    /**
     * While true, setSticker rejects every change, including those made by removeSticker,
     * checkStickerRatio and onStickerDownloaded.
     */
    private boolean busy;
    private boolean initialized;
    /**
     * Slot key for pendingSticker, which onStickerDownloaded passes back to setSticker.
     */
    private int pendingIndex;

    /**
     * Sticker waiting for its download. Every setSticker call clears it, so any later selection
     * cancels a pending one.
     */
    private StickerItem pendingSticker;
    /**
     * prevFilter is the level filter last added by applyFilterLevel. It is swapped out on the next
     * level change and removed by selectBeauty. levelFilter is cached and rebuilt only when the
     * key differs.
     */
    private o4.a_2 prevFilter, levelFilter;
    private boolean registered;

    private FuDataHelper()
    {
        // Slot 0 is created eagerly so that defaultBeauty can be taken from its origin item.
        slots = new SparseArray(3);
        BeautyFilterManager beautySlot = new BeautyFilterManager(0);
        slots.put(0, beautySlot);
        this.defaultBeauty = beautySlot.getOrigin();
    }

    public static FuDataHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (FuDataHelper.class)
            {
                if (instance == null) instance = new FuDataHelper();
            }
        }
        return instance;
    }

    /**
     * Returns the manager for a key, creating and storing it on first use. The lock on slots makes
     * concurrent first callers share one instance.
     */
    private BeautyFilterManager getSlot(int slotKey)
    {
        BeautyFilterManager manager;
        synchronized (slots)
        {
            manager = (BeautyFilterManager) slots.get(slotKey);
            if (manager == null)
            {
                manager = new BeautyFilterManager(slotKey);
                slots.put(slotKey, manager);
            }
        }
        return manager;
    }

    /**
     * Walks the slot's item map in iteration order, skips the first start entries and collects up
     * to count values. Fixed offsets therefore depend on that order being stable. Example: start 7
     * and count 15 adds entries at positions 7 to 21, then breaks when the size reaches 15. A
     * shorter map yields a shorter list.
     */
    private List getItemsRange(int slotKey, int start, int count)
    {
        Map map = getSlot(slotKey).getItems();
        List ret = new ArrayList(count);
        int i = 0;
        for (Map.Entry next : (Set<Map.Entry>) map.entrySet())
        {
            if (i >= start) ret.add(next.getValue());
            if (ret.size() >= count) break;
            i++;
        }
        return ret;
    }

    /**
     * Returns true when the choice is accepted. Picking the sticker that is already current is
     * rejected, unless force is set and the sticker is not none-type, in which case NONE_STICKER
     * is chosen, so a forced reselect toggles the sticker off.
     */
    public boolean setSticker(int slotKey, StickerItem sticker, boolean force)
    {
        // Cleared before the busy check, so even a rejected call drops a pending download.
        pendingSticker = null;
        if (busy)
        {
            if (LibConfig.DEBUG) Log.e(FuDataHelper.TAG, "setSticker failed because of taking");
            return false;
        } else
        {
            StickerItem currentItem = null;
            synchronized (lock)
            {
                BeautyFilterManager manager = getSlot(slotKey);
                StickerItem defaultSticker = manager.getDefaultSticker();
                if (defaultSticker.equals(sticker))
                {
                    if (!(force && !sticker.isEffectTypeNone()))
                    {
                        if (LibConfig.DEBUG) Log.e(TAG, "setSticker failed because of same");
                        return false;
                    } else
                    {
                        currentItem = StickerHelper.NONE_STICKER;
                    }
                } else
                {
                    currentItem =  sticker;
                }
                // The choice is recorded even before initialization, and initializeData reads it
                // back through getDefaultSticker.
                manager.selectSticker(currentItem);
            }
            // Because selection happens under lock and initializeData sets initialized under the
            // same lock, the sticker is installed either here or by initializeData, never skipped.
            if (initialized)
            {
                installSticker(currentItem);
            } else if (LibConfig.DEBUG)
                Log.e(TAG, "setSticker delay after initialized : " + currentItem.getBundleName());
            return true;
        }
    }

    /**
     * Replaces the engine's sticker effect with item's.
     */
    private void installSticker(StickerItem item)
    {
        // Uses the same runner call with the sticker's max face count that initializeData uses
        // with 4.
        aiRunner.k(item.getMaxFace());
        o4.b_2 graphics = engine.j();
        graphics.f();
        o4.a_2 filter = item.createEffect();
        // A null effect is skipped, so nothing is added after graphics.f().
        if (filter != null)
        {
            graphics.c(filter);
        }
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    public void setBeautyValue(int slotKey, String key, final float value)
    {
        BeautyFilterManager manager = getSlot(slotKey);
        // The callback applies the changed item only once the engine has a config. Type-four items
        // go through applyFilterLevel as a separate filter, and all others are applied to the
        // config.
        manager.setIntensity(key, value, given ->
        {
            BeautyItem item = (BeautyItem) given;
            m4.b_2 config = engine.f();
            if (config != null)
            {
                if(item.isTypeFour()){
                    applyFilterLevel(slotKey, item);
                }else {
                    item.applyTo(config);
                }
            }
            return false;
        });
    }

    public void adjustCameraSettings(e4.RenderRequest config)
    {
        // The Nexus 6P front camera needs an extra rotation and flip
        if (config != null && FuConfig.deviceModel.equals("Nexus 6P") && config.d().a() == f4.CameraFacing.CAMERA_FRONT)
        {
            config.d().p(i_2.CCROT90_FLIPVERTICAL);
            config.d().n(i_2.CCROT90_FLIPVERTICAL);
        }

        // Only for deviceLevel above 1: when aiRunner.e(0) is at least 0.95 the config gets p(3)
        // with x(true), otherwise p(2) with x(false). The k() comparison skips rewriting when the
        // value already matches.
        if (FuConfig.deviceLevel > 1)
        {
            if (aiRunner.e(0) >= 0.95)
            {
                if (engine != null && engine.f() != null && engine.f().k() != 3)
                {
                    engine.f().p(3);
                    engine.f().x(true);
                }
            } else
            {
                if (engine != null && engine.f() != null && engine.f().k() != 2)
                {
                    engine.f().p(2);
                    engine.f().x(false);
                }
            }
        }
    }

    /**
     * The screen value -1 accepts any ratio. On a mismatch the current sticker is removed and kept
     * as the selected sticker, and a later call with that sticker's own ratio restores it.
     * Example: screen 1 with ratio 0 shows the 4:3 message and clears the sticker, and a later
     * ratio 1 reinstalls it.
     */
    public void checkStickerRatio(Activity activity, int slotKey, int ratio)
    {
        BeautyFilterManager manager = getSlot(slotKey);
        StickerItem item = manager.getDefaultSticker();
        if (item.getScreen() != -1 && item.getScreen() != ratio)
        {
            // The sticker does not support this ratio: remove it and remember it for later
            int content;
            switch (item.getScreen())
            {
                case 0:
                    content = R.string.sticker_ratio_support_full;
                    break;
                case 1:
                    content = R.string.sticker_ratio_support_4_3;
                    break;
                case 2:
                    content = R.string.sticker_ratio_support_1_1;
                    break;
                default:
                    content = R.string.sticker_ratio_support_1_1;
            }
            // The toast sits below the status bar, 96dp further down.
            int y = ScreenUtil.getStatusBarHeight(activity) + DensityUtil.dp2px(activity, 96f);
            ToastHelper.show(new ToastBuilder(activity).setText(content)
                    .setStyle(new ToastStyle().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setOffsetY(y)));

            setSticker(slotKey, StickerHelper.NONE_STICKER, false);
            // Stored after the removal, so the sticker can be brought back in the else branch.
            manager.setSelectedSticker(item);
            // Tells listeners that the shown selection is now none.
            EventBus.getDefault().post(new StickerHolder(StickerHelper.NONE_STICKER));
        } else
        {
            item = manager.getSelectedSticker();
            if (item == null || item.getScreen() != ratio) return;

            setSticker(slotKey, item, false);
            // Clears the stored sticker so it is restored only once.
            manager.setSelectedSticker(null);
            EventBus.getDefault().post(new StickerHolder(item));
        }
    }

    public void clearCategory(int slotKey)
    {
        getSlot(slotKey).reset();
    }

    public void removeSticker(int slotKey)
    {
        setSticker(slotKey, StickerHelper.NONE_STICKER, false);
    }

    /**
     * The fixed offsets split the item map: skin 0–6, shape 7–21, makeup 22–32, filters from 33
     * for up to 35 entries.
     */
    public List getFilterItems(int slotKey)
    {
        return getItemsRange(slotKey, 33, 35);
    }

    public List getMakeupItems(int slotKey)
    {
        return getItemsRange(slotKey, 22, 11);
    }

    public List getShapeItems(int slotKey)
    {
        return getItemsRange(slotKey, 7, 15);
    }

    public List getSkinItems(int slotKey)
    {
        return getItemsRange(slotKey, 0, 7);
    }

    public BeautyItem getBeauty(int slotKey)
    {
        BeautyItem item = getSlot(slotKey).getSelectedBeauty();
        if (item != null) return item;
        return defaultBeauty;
    }

    public int getFaceCount()
    {
        return aiRunner.i();
    }

    public StickerItem getSticker(int slotKey)
    {
        return getSlot(slotKey).getDefaultSticker();
    }

    public void registerRender()
    {
        // Only a success callback sets registered, so after a failure the next call tries again.
        if (registered) return;
        g4.d_2.e(d_2.a_2.TRACE);
        g4.d_2.d(d_2.a_2.INFO);
        g4.d_2.c(LibraryApp.getInstance().getApplication(), AuthPack.get(), new o3.c_2()
        {
            @Override
            public void a(int code, String message)
            {
                if (LibConfig.DEBUG)
                    Log.e(TAG, "registerFURender onSuccess code:" + code + " msg:" + message);
                registered = true;
            }

            @Override
            public void b(int error, String message)
            {
                if (LibConfig.DEBUG)
                    Log.e(TAG, "registerFURender onFail errCode:" + error + " errMsg:" + message);
            }
        });
    }

    public void initializeData(int slotKey)
    {
        // Runs once until release clears initialized.
        if (initialized) return;

        if (LibConfig.DEBUG) Log.e(TAG, "initializeData :");

        aiRunner.j(FuConfig.faceModelPath, f4.c_2.FUAITYPE_FACEPROCESSOR);
        aiRunner.j(FuConfig.handModelPath, f4.c_2.FUAITYPE_HANDGESTURE);
        aiRunner.j(FuConfig.humanModelPath, f4.c_2.FUAITYPE_HUMAN_PROCESSOR);
        aiRunner.c(FuConfig.deviceLevel);

        // 4 matches NONE_STICKER's max face count, used until a sticker changes it.
        aiRunner.k(4);
        aiRunner.d(4);

        BeautyFilterManager manager = getSlot(slotKey);
        m4.b_2 config = new m4.b_2(new source.EffectSource(FuDataHelper.bundlePath));
        // On devices with a level above 1, four intensity keys get explicit modes.
        if (FuConfig.deviceLevel > 1)
        {
            config.j(e_2.REMOVE_POUCH_INTENSITY, f4.f_2.MODE2);
            config.j(e_2.REMOVE_NASOLABIAL_FOLDS_INTENSITY, f4.f_2.MODE2);
            config.j(e_2.EYE_ENLARGING_INTENSITY, f4.f_2.MODE3);
            config.j(e_2.MOUTH_INTENSITY, f4.f_2.MODE3);
        }
        for (Map.Entry next : (Set<Map.Entry>) manager.getItems().entrySet())
        {
            BeautyItem item = (BeautyItem) next.getValue();
            // Slot 1 resets each item to its preset value before applying it.
            if (slotKey == 1) item.setValue(item.getPresetValue());
            // Intensity-type items are skipped here. Only the selected one is applied next, on top
            // of the others.
            if (!item.isIntensityType()) item.applyTo(config);
        }
        BeautyItem item = manager.getSelectedBeauty();
        if (item != null) item.applyTo(config);
        engine.n(config);

        StickerItem sticker;
        o4.b_2 graphics = engine.j();
        graphics.f();
        // Reads the sticker and sets initialized under lock so that a concurrent setSticker is
        // either seen here or installs its sticker itself.
        synchronized (lock)
        {
            sticker = manager.getDefaultSticker();
            if (!sticker.isEffectTypeNone())
            {
                aiRunner.k(sticker.getMaxFace());
                aiRunner.l(4);
                o4.a_2 filter = sticker.createEffect();
                if (filter != null) graphics.c(filter);
            }
            initialized = true;
        }
    }

    /**
     * Checks slots 0 to 2 and clears any whose current sticker is in the list. It calls
     * selectSticker directly, so the busy flag does not block it. The list-changed event is posted
     * in every case.
     */
    public void removeStickers(List stickers)
    {
        for (int i = 0; i < 3; i++)
        {
            BeautyFilterManager manager = getSlot(i);
            if (stickers.contains(manager.getDefaultSticker()))
            {
                synchronized (lock)
                {
                    manager.selectSticker(StickerHelper.NONE_STICKER);
                    if (initialized)
                    {
                        installSticker(StickerHelper.NONE_STICKER);
                    }
                }
            }
        }
        EventBus.getDefault().post(new StickerGroupListChangedEvent(true));
    }

    public void onStickerDownloaded(String path)
    {
        StickerItem item = pendingSticker;
        if (LibConfig.DEBUG)
            Log.e(TAG, "onStickerDownloaded :" + ((item == null) ? "null" : item.getBundleName()));
        // Applies only if path matches the pending sticker. Because setSticker clears
        // pendingSticker, a download is applied at most once.
        if (StickerDownloadManager.matchesSticker(path, item) && setSticker(pendingIndex, item, false))
        {
            EventBus.getDefault().post(new StickerHolder(item));
            // Ratio-bound stickers also announce their required screen ratio.
            if (item.getScreen() != -1)
            {
                EventBus.getDefault().post(new StickerSelectedEvent(item.getScreen()));
            }
        }
    }

    public void release()
    {
        engine.l();
        // registered is kept, while initialized is cleared so the next initializeData reloads
        // models and config.
        initialized = false;
    }
    public void setSlotMode(int slotKey, int select)
    {
        BeautyFilterManager manager = getSlot(slotKey);
        m4.b_2 config = engine.f();
        // Each non-intensity item passed back by resetType is applied to the live config, if one
        // exists.
        manager.resetType(select, given ->{
            BeautyItem item = (BeautyItem) given;
            if (config != null && !item.isIntensityType()) item.applyTo(config);
            return false;
        });
        // Modes 2 and 3 reset the selected beauty to the default and apply it, unless it is
        // already the default.
        if((select == 2 || select == 3) && config != null && !ObjectUtil.equals(manager.getSelectedBeauty(), defaultBeauty)){
            manager .setSelectedBeauty(defaultBeauty);
            defaultBeauty.applyTo(config);
        }
    }

    public void selectBeauty(int slotKey, String key)
    {
        final m4.b_2 config;
        final o4.b_2 graphics = engine.j();
        // Any level filter is removed first, even when key does not name a valid intensity item.
        o4.a_2 filter = prevFilter;
        if (filter != null)
        {
            graphics.g(filter);
            prevFilter = null;
        }

        BeautyFilterManager manager = getSlot(slotKey);
        final BeautyItem item = (BeautyItem) manager.getItems().get(key);
        if (item == null || !item.isIntensityType()) return;
        manager.setSelectedBeauty(item);
        config = engine.f();
        if(config != null) item.applyTo(config);
    }
    public void applyFilterLevel(int slotKey, BeautyItem item)
    {
        m4.b_2 config = engine.f();
        BeautyFilterManager manager = getSlot(slotKey);
        // Only type-four items are handled. The item becomes the selected beauty before its level
        // is applied.
        if (item == null || !item.isTypeFour()) return;

        manager.setSelectedBeauty(item);
        o4.b_2 graphics = engine.j();
        float level = ProgressUtil.toFraction(item.getMinValue(), item.getMaxValue(), item.getValue());
        config.D("origin");
        // The filter is rebuilt only when missing or when its levelFilter.d().b() differs from the
        // item's key. Otherwise the cached one is reused.
        if (levelFilter == null)
        {
            levelFilter = new u4.a_2(new source.EffectSource(item.getFuKey()));
        } else if (!item.getFuKey().equals(levelFilter.d().b()))
        {
            levelFilter = new u4.a_2(new source.EffectSource(item.getFuKey()));
        }
        graphics.h(prevFilter, levelFilter);
        levelFilter.g("filter_level", level);
        // Remembered so the next call swaps this filter out and selectBeauty can remove it.
        prevFilter = levelFilter;
    }
    public void setPendingSticker(int slotKey, StickerItem item)
    {
        // Consumed by onStickerDownloaded when the matching download completes.
        pendingIndex = slotKey;
        pendingSticker = item;
    }
}
