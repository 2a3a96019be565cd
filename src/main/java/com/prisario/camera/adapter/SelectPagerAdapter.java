/*
 * Pages a fixed list of prebuilt views in a ViewPager. Page 0 is titled "all" and every other page
 * "album". Each page contains a permission button that requests the storage permissions through
 * PermissionHelper when tapped.
 */
package com.prisario.camera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.camera.activity.base.BaseActivity;

import permission.PermissionHelper;
import permission.PermissionRequestStrategy;

import java.util.ArrayList;

import photo.beauty.sticker.ar.camera.R;

public class SelectPagerAdapter extends PagerAdapter {
    private final ArrayList views;
    private final String allTitle;
    private final String albumTitle;
    private final Activity activity;

    public SelectPagerAdapter(Activity activity, ArrayList views) {
        this.views = views;
        this.activity = activity;
        // Both titles are resolved once, at construction.
        this.allTitle = activity.getString(R.string.photo_all);
        this.albumTitle = activity.getString(R.string.photo_album);

    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the same View instance that instantiateItem added for this position.
        view.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return allTitle;
        }
        return albumTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The view is both added to the container and returned as the page key, which is why
        // isViewFromObject compares by identity. Each page must contain a permission_button, or
        // the next call throws NullPointerException.
        View v = (View) views.get(position);
        view.addView(v);
        v.findViewById(R.id.permission_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a ComponentActivity for this cast. The request's result
                // callback is empty, so nothing here reacts to the outcome.
                PermissionHelper.with((ComponentActivity) activity).permissions(BaseActivity.STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((granted, denied) -> {
                });
            }
        });
        return views.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
