/*
 * Lists decoration resource groups for the shop in a three-column grid with 8dp spacing, using
 * resource type 2. loadDataInBackgroundThread fetches the ResourceBean from FrameDataLoader, and
 * onDataLoaded hands its decorates to ShopResourcesAdapter. onBindView starts the first load
 * through onDecorateUpdate and then calls requestDecorates; each DecorateUpdateEvent reloads. A
 * successful result for request 37 refreshes the adapter and applies the returned group through
 * ShopActivity.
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

import events.DecorateUpdateEvent;

public class ShopDecorateFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_shop_resources;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loadParam) {
        return FrameDataLoader.loadDecorates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // key_use_group carries the chosen group name; the type passed to useResource equals the 2
        // given to the adapter.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refresh();
            String useGroup = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(2, useGroup);
        }
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = parent.findViewById(ViewIds.recycler_view);
        // The host activity must be a ShopActivity for this cast and the one in onActivityResult.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 2);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        final int leftRight = DensityUtil.dpToPx(mActivity, 8f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(leftRight, true, true));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Called with null only to trigger the first loadData; the event argument is not read.
        onDecorateUpdate(null);

        FrameDataLoader.requestDecorates();
    }

    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        // A null result keeps the list already shown.
        if (data == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) data;
        shopResourcesAdapter.setResources(resourceBean.getDecorates());
    }

    @Subscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        loadData();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
