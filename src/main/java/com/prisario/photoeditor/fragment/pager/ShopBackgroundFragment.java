/*
 * Lists background resource groups for the shop in a three-column grid with 8dp spacing.
 * loadDataInBackgroundThread fetches the ResourceBean from FrameDataLoader, and onDataLoaded hands
 * its backgrounds to ShopResourcesAdapter. onBindView starts the first load by calling
 * onBackgroundUpdate directly and then asks FrameDataLoader for fresh data; each
 * BackgroundUpdateEvent reloads. A successful result for request 37 refreshes the adapter and
 * applies the returned group through ShopActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtil;

import resources.LayoutIds;
import resources.ViewIds;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

import shop.FrameDataLoader;

import bus.Subscribe;

import events.BackgroundUpdateEvent;

public class ShopBackgroundFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_shop_resources;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loadParam) {
        return FrameDataLoader.loadBackgrounds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group name comes back under key_use_group; the 0 passed to useResource matches the
        // type given to the adapter in onBindView.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refresh();
            String useGroup = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(0, useGroup);
        }
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        loadData();
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = parent.findViewById(ViewIds.recycler_view);
        // The host activity must be a ShopActivity for this cast and the one in onActivityResult.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        final int leftRight = DensityUtil.dpToPx(mActivity, 8f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(leftRight, true, true));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Called with null only to trigger the first loadData; the event argument is not read.
        onBackgroundUpdate(null);

        FrameDataLoader.requestBackgrounds();
    }

    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        // A null result leaves whatever list the adapter already shows.
        if (data == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) data;
        shopResourcesAdapter.setResources(resourceBean.getBackgrounds());
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
