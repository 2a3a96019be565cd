/*
 * Lists the font groups in a vertical list. The background thread loads them through
 * FrameDataLoader.loadFonts, and onDataLoaded passes the list to FontGroupAdapter. Binding the
 * view loads the current list at once and asks the loader for a new one. Each FontUpdateEvent on
 * the app bus reloads it.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FontGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;

import java.util.List;

import bus.Subscribe;
import events.FontUpdateEvent;
import photo.beauty.sticker.ar.camera.R;
import shop.FrameDataLoader;

/**
 * Shop tab for fonts: the groups of the font list, each a grid of downloadable fonts.
 */
public class ShopTextFragment extends BaseFragment {

    private FontGroupAdapter fontGroupAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loadParam) {
        return FrameDataLoader.loadFonts();
    }

    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        // The event is not read, so onBindView passes null.
        loadData();
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        fontGroupAdapter = new FontGroupAdapter(mActivity);
        recyclerView.setAdapter(fontGroupAdapter);
        onFontUpdate(null);
        // When a FontUpdateEvent follows, the list is loaded again.
        FrameDataLoader.requestFonts();
    }

    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        // With no list loaded yet, the adapter keeps its current groups.
        if (data == null) {
            return;
        }
        // The raw List cast is unchecked. loadFonts must return a list of the groups
        // FontGroupAdapter expects.
        fontGroupAdapter.setGroups((List) data);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
