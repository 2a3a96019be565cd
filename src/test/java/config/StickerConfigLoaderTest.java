/*
 * Reads the sticker configuration asset through StickerConfigLoader.parse and checks the groups it
 * builds and the fields of chosen sticker items.
 */
package config;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.lb.library.LibraryApp;
import com.prisario.face.entity.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

import beauty.StickerHelper;
import effect.EffectGroup;
import photo.beauty.sticker.ar.camera.R;

/** The shipped sticker list is read into groups (by type) and sticker items. */
@RunWith(RobolectricTestRunner.class)
public class StickerConfigLoaderTest {

    @Test
    public void parsesGroupsAndItems() throws Exception {
        // The library app must be bound to the application before parsing.
        LibraryApp.getInstance().init(RuntimeEnvironment.getApplication());
        List<EffectGroup> groups;
        // The asset named by CONFIG_ASSET is opened from the app's assets and closed by
        // try-with-resources after parsing.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(StickerConfigLoader.CONFIG_ASSET)) {
            groups = StickerConfigLoader.parse(in);
        }
        // MESH is expected to be the third group, at index 2.
        assertEquals(2, StickerHelper.findCategoryIndex(groups, "MESH"));
        EffectGroup mesh = groups.get(2);
        assertEquals(2, mesh.getStickers().size());
        // The second item of the MESH group; its description is a string resource id, and its
        // screen value is -1.
        StickerItem clown = (StickerItem) mesh.getStickers().get(1);
        assertEquals("clown.bundle", clown.getBundleName());
        assertEquals(R.string.movement_6, clown.getDescription());
        assertEquals(-1, clown.getScreen());
        assertEquals("mesh/", clown.getCategory());
        // An item of the hot group keeps its own kind and ratio.
        StickerItem sky = (StickerItem) groups.get(0).getStickers().get(2);
        // This item's screen value is 0, unlike the MESH item's -1.
        assertEquals(0, sky.getScreen());
        assertEquals("starry_sky.bundle", sky.getBundleName());
    }
}
