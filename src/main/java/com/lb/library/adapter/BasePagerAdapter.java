/*
 * Adapts ViewPager pages to view holders and reuses the holders of destroyed pages.
 * instantiateItem takes a pooled holder of the same view type, or asks onCreateViewHolder for a
 * new one. It then records the position, binds the holder, adds its view and returns the holder as
 * the page's key object. destroyItem removes the view and returns the holder to the pool if
 * isRecyclable agrees. isViewFromObject matches a page to its holder through itemView.
 */
package com.lb.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter with view holders. A holder whose page is destroyed is kept for reuse when
 * isRecyclable allows it.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public static class ViewHolder {

        public final View itemView;
        int position;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Holders of destroyed pages, waiting to be reused by a page of the same view type.
     */
    private final List<ViewHolder> mRecycled = new ArrayList<>();

    public abstract ViewHolder onCreateViewHolder(ViewGroup container, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder);

    public int getItemViewType(int position) {
        return 0;
    }

    public boolean isRecyclable(ViewHolder holder) {
        return true;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        // The first pooled holder with a matching type is taken out of the pool, so one holder
        // never serves two pages at once.
        for (int i = 0; i < mRecycled.size(); i++) {
            if (mRecycled.get(i).viewType == viewType) {
                holder = mRecycled.remove(i);
                break;
            }
        }
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            // The type is stamped only on new holders; a reused holder already carries the type it
            // was matched on.
            holder.viewType = viewType;
        }
        // Position is set before binding, so getPosition inside onBindViewHolder reports the page
        // being built.
        holder.position = position;
        onBindViewHolder(holder);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewHolder holder = (ViewHolder) object;
        container.removeView(holder.itemView);
        // A holder rejected here is simply dropped, and its page gets a new holder next time.
        if (isRecyclable(holder)) {
            mRecycled.add(holder);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the holder itself as the page object.
        return ((ViewHolder) object).itemView == view;
    }
}
