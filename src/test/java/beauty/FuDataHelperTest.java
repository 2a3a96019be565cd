/*
 * Sets blur_level to different values in the camera and edit slots. It reads each slot back
 * through getSkinItems, then checks the camera value in the beauty_fu preferences.
 */
package beauty;

import static org.junit.Assert.assertEquals;

import com.lb.library.LibraryApp;
import com.prisario.face.entity.BeautyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import prefs.PreferencesBase;

/** Beauty values are kept per slot (camera 0, save 1, edit 2); only the camera's are saved. */
@RunWith(RobolectricTestRunner.class)
public class FuDataHelperTest {

    /**
     * Scans the slot's skin items for the key. A missing key fails the test with the key as the
     * message instead of returning a default.
     */
    private static float valueOf(int slot, String key) {
        for (BeautyItem item : (List<BeautyItem>) FuDataHelper.getInstance().getSkinItems(slot)) {
            if (item.getFuKey().equals(key)) {
                return item.getValue();
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void valuesStayInTheirSlot() {
        // Gives LibraryApp the Robolectric application before FuDataHelper is first used in this
        // test.
        LibraryApp.getInstance().init(RuntimeEnvironment.getApplication());
        FuDataHelper helper = FuDataHelper.getInstance();
        helper.setBeautyValue(0, "blur_level", 0.9f);
        helper.setBeautyValue(2, "blur_level", 0.3f);

        assertEquals(0.9f, valueOf(0, "blur_level"), 0.0001f);
        assertEquals(0.3f, valueOf(2, "blur_level"), 0.0001f);
        // The -1 default makes a value that never reached the preferences fail the check.
        assertEquals(0.9f, new PreferencesBase("beauty_fu").getFloat("blur_level", -1f), 0.0001f);
    }
}
