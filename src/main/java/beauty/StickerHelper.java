/*
 * Static helpers for sticker categories. They supply a shared placeholder for "no sticker", look
 * up category positions by name and build a "My" group of downloaded stickers. They also build a
 * "Test" group from bundle files in local storage and insert a new download into the group at
 * index 0. The "My" list starts with a null entry, and addDownloadedSticker relies on it by
 * inserting at index 1.
 */
package beauty;

import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtil;
import com.lb.library.StorageUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import effect.EffectGroup;

import com.prisario.camera.model.download.StickerDownloadManager;

public abstract class StickerHelper
{

    /**
     * Placeholder that FuDataHelper selects to clear a sticker. Effect type 0 and max face 4.
     */
    public static final StickerItem NONE_STICKER;

    static
    {
        NONE_STICKER = new StickerItem();
        NONE_STICKER.setBundleName("none");
        NONE_STICKER.setImageUrl("");
        NONE_STICKER.setPath("none");
        NONE_STICKER.setMaxFace(4);
        NONE_STICKER.setEffectType(0);
        NONE_STICKER.setDescription(0);
        NONE_STICKER.setCategory("");
    }

    /**
     * Matches the group name ignoring case. When nothing matches, including on an empty list, it
     * returns 1 rather than -1.
     */
    public static int findCategoryIndex(List list, String category)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (((EffectGroup) list.get(i)).getName().equalsIgnoreCase(category)) return i;
        }
        return 1;
    }

    /**
     * Collects every sticker with a nonzero download time, stamps it with that time and skips
     * duplicates by equals.
     */
    public static EffectGroup buildMyCategory(List list)
    {
        List myStickers = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            EffectGroup group = (EffectGroup) it.next();
            for (StickerItem sticker : (List<StickerItem>) group.getStickers())
            {
                long timestamp = StickerDownloadManager.getDownloadTime(sticker);
                if (timestamp != 0)
                {
                    sticker.setTimestamp(timestamp);
                    if (!myStickers.contains(sticker)) myStickers.add(sticker);
                }
            }
        }
        if (myStickers.size() > 0)
        {
            // Newest downloads first, then by bundle name
            Collections.sort(myStickers, (Comparator<StickerItem>) (o1, o2) ->
            {
                // Larger timestamps sort first. Example: 200 against 100 gives diff 100, returns
                // -1, so 200 comes first. Ties fall back to bundle name.
                long diff = o1.getTimestamp() - o2.getTimestamp();
                if (diff > 0) return -1;
                else if (diff < 0) return 1;
                else
                    return o1.getBundleName().compareTo(o2.getBundleName());
            });
            // The leading null is added only when the list is not empty.
            myStickers.add(0, null);
        }
        EffectGroup myCategoryGroup = new EffectGroup();
        myCategoryGroup.setName("My");
        myCategoryGroup.setStickers(myStickers);
        return myCategoryGroup;
    }

    /**
     * Scans six folders under the storage root's FuStickers directory. Each folder maps by
     * position to an effect type, such as sticker to 1 and face_warp to 10. Bundles are sorted by
     * file name.
     */
    public static EffectGroup buildTestCategory()
    {
        List list = new ArrayList();
        File baseDir = new File(StorageUtil.getStorageRoot(), "FuStickers/");

        String[] categories = {"sticker", "ar", "expression", "background", "gesture", "face_warp"};
        int[] effectTypes = {1, 2, 4, 5, 6, 10};
        for (int i = 0; i < 6; i++)
        {
            File categoryDir = new File(baseDir, categories[i]);
            int effectType = effectTypes[i];
            File[] bundles = categoryDir.listFiles((FilenameFilter) (dir, name) -> name.endsWith(".bundle"));
            // listFiles gives null for a missing folder, which is skipped.
            if (bundles != null)
            {
                Arrays.sort(bundles, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                for (File bundle : bundles)
                {
                    StickerItem item = new StickerItem();
                    item.setBundleName(bundle.getName());
                    item.setPath(bundle.getAbsolutePath());
                    item.setMaxFace(4);
                    item.setEffectType(effectType);
                    item.setDescription(0);
                    item.setCategory("");
                    File imgFile = new File(categoryDir, StorageUtil.getNameWithoutExtension(bundle.getAbsolutePath()) + ".png");
                    // Uses a same-named PNG beside the bundle if one exists, otherwise a fixed
                    // image address.
                    if (imgFile.exists()) item.setImageUrl(imgFile.getAbsolutePath());
                    else
                        item.setImageUrl("https://tenfei03.cfp" +
                                ".cn/creative/vcg/veer/1600water/veer-154074867.jpg");
                    list.add(item);
                }
            }
        }
        EffectGroup testCategoryGroup = new EffectGroup();
        testCategoryGroup.setName("Test");
        testCategoryGroup.setStickers(list);
        return testCategoryGroup;
    }

    /**
     * Needs at least two groups. It searches groups from index 1 for the first sticker matching
     * bundleName and inserts it at position 1 of group 0, adding the null header first if that
     * list is empty. Returns true only on insertion.
     */
    public static boolean addDownloadedSticker(List list, String bundleName)
    {
        if (bundleName != null && CollectionUtil.size(list) >= 2)
        {
            EffectGroup first = (EffectGroup) list.get(0);
            for (int i = 1; i < list.size(); i++)
            {
                List<StickerItem> stickerList = ((EffectGroup) list.get(i)).getStickers();
                for (StickerItem sticker : stickerList)
                {
                    if (StickerDownloadManager.matchesSticker(bundleName, sticker))
                    {
                        List myList = first.getStickers();
                        if (myList.isEmpty()) myList.add(null);
                        myList.add(1, sticker);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
