package ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Look of the editor's tab bars: the custom tab views carry the selection, so tabs show no ripple.
 */
public class TabLayoutUtil {

    public static void setup(TabLayout tabLayout) {
        tabLayout.setTabRippleColor(null);
    }
}
