/*
 * Adapts a list of PagerItem objects to a ViewPager, using each item's own view as its page and
 * key. The list is held by reference, so the owner edits it in place and then calls
 * notifyDataSetChanged. Because every position is reported as POSITION_NONE, the pager then drops
 * all pages and builds them again from the list.
 */
package com.prisario.camera.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.ui.sticker.pager.PagerItem;
import com.prisario.camera.view.sticker.StickerView;

import java.util.List;

/**
 * One page per PagerItem, in list order; the page title is the item's title.
 */
public class StickerPagerAdapter extends PagerAdapter {

    /**
     * The caller's list object, not a copy, so changes the owner makes appear on the next
     * notifyDataSetChanged.
     */
    private final List<PagerItem> pagerItems;

    public StickerPagerAdapter(BaseActivity activity, StickerView stickerView, List<PagerItem> pagerItems) {
        this.pagerItems = pagerItems;
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pagerItems.get(position).getView();
        // Each item owns a single view, which is attached here and has to be removed in
        // destroyItem before it can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the list changes.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerItems.get(position).getTitle();
    }
}
