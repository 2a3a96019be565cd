/*
 * Lists frame groups in a vertical list and reacts to three subscribed events.
 * loadDataInBackgroundThread fetches the FrameBean from FrameDataLoader, and onDataLoaded stores
 * it and passes it to FrameListAdapter. Choosing a frame in the adapter calls
 * ShopActivity.useFrame. FrameRefreshEvent only redraws the check states, FrameUpdateEvent reloads
 * the data and SelectedFrameEvent closes the host activity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;

import resources.LayoutIds;
import resources.ViewIds;

import shop.FrameDataLoader;

import bus.Subscribe;

import events.FrameRefreshEvent;
import events.FrameUpdateEvent;
import events.SelectedFrameEvent;

public class ShopFrameFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FrameListAdapter frameListAdapter;
    private FrameBean frameBean;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_shop_frame;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loadParam) {
        return FrameDataLoader.loadFrames();
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = parent.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The host activity must be a ShopActivity for the cast in onFrameSelected.
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                ((ShopActivity) mActivity).useFrame(frame);
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                // The adapter is always told that no frame is selected.
                return null;
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // The null event only kicks off the first load, before requestFrames asks the loader for
        // fresh data.
        onFrameUpdate(null);
        FrameDataLoader.requestFrames();
    }

    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        // A null result keeps the previous frameBean and list.
        if (data == null) {
            return;
        }
        frameBean = (FrameBean) data;
        frameListAdapter.setFrameBean(frameBean);
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        frameListAdapter.refreshCheckStates();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        mActivity.finish();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
