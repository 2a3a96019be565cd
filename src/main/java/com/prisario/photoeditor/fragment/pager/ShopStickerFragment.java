/*
 * Lists the sticker groups of the material list in a 3-column grid. The background thread loads
 * the backgrounds list through FrameDataLoader, and onDataLoaded hands its stickers to the
 * adapter. Binding the view loads the current list at once and asks the loader for a new one.
 * Every BackgroundUpdateEvent on the app bus loads the list again. A successful result for request
 * code 37 refreshes the adapter and uses the returned group.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;

import bus.Subscribe;
import events.BackgroundUpdateEvent;
import photo.beauty.sticker.ar.camera.R;
import shop.FrameDataLoader;

/**
 * Shop tab for sticker groups (resource type 1), as the background tab: the stickers come with
 * the same material list.
 */
public class ShopStickerFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loadParam) {
        return FrameDataLoader.loadBackgrounds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with code 37 is handled. Its data carries the group under
        // "key_use_group", and type 1 matches the adapter's resource type.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refresh();
            ((ShopActivity) mActivity).useResource(1, data.getStringExtra("key_use_group"));
        }
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // The event itself is not read, so callers may pass null.
        loadData();
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_view);
        // Resource type 1 selects stickers here, as in useResource.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dpToPx(mActivity, 8f), true, true));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Loads the list already on hand right away, before any update arrives.
        onBackgroundUpdate(null);
        // When a BackgroundUpdateEvent follows, onBackgroundUpdate loads the list again.
        FrameDataLoader.requestBackgrounds();
    }

    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        // With no list loaded yet, the adapter keeps its current items.
        if (data == null) {
            return;
        }
        shopResourcesAdapter.setResources(((ResourceBean) data).getStickers());
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
