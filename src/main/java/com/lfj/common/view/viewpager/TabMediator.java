/*
 * Wraps material's TabLayoutMediator, adapting TabConfigurator to its strategy interface. Nothing
 * is linked until attach.
 */
package com.lfj.common.view.viewpager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Links a TabLayout to a ViewPager2 (material's TabLayoutMediator); the configurator sets up each
 * tab.
 */
public class TabMediator {

    public interface TabConfigurator {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mMediator;

    public TabMediator(TabLayout tabLayout, ViewPager2 viewPager, final TabConfigurator configurator) {
        mMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                configurator.onConfigureTab(tab, position);
            }
        });
    }

    public void attach() {
        // TabLayoutMediator throws if the ViewPager2 has no adapter yet or if it is attached
        // twice.
        mMediator.attach();
    }
}
