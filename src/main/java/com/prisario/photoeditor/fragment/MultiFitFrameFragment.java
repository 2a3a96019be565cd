/*
 * Picks a frame for the multi-fit activity: a plain colour from a horizontal palette, a frame from
 * a loaded list, or none. Each choice is written straight to the activity, which holds the current
 * frame. The frame in place when the view was bound is kept in lastFrame; back restores it, while
 * save first copies the current frame into lastFrame so the choice stays. Frame data is loaded in
 * the background and handed to the list adapter in onDataLoaded. Bus events reload that data,
 * refresh check marks or apply a frame chosen elsewhere, and a result from the shop screen can
 * also apply a frame.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.lb.library.DensityUtil;
import com.lb.library.LibraryApp;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import shop.FrameDataLoader;

import bus.Subscribe;

import events.FrameRefreshEvent;
import events.FrameUpdateEvent;
import events.SelectedFrameEvent;

import w6.DownloadObserver;

import palette.ColorManager;

public class MultiFitFrameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the cast in onAttach. getCurrentFrame and setFrame both delegate to it, so lastFrame
     * is the only frame the fragment keeps itself.
     */
    private MultiFitActivity mActivity;
    private LinearLayout ll_bottom_sheet;
    /**
     * A snapshot of the frame to restore on back. It is refreshed by save so a saved choice is not
     * reverted.
     */
    private FrameBean.Frame lastFrame;
    private FrameLayout btnNone;
    private RecyclerView rvColor;
    private RecyclerView recyclerView;
    private ColorAdapter colorAdapter;
    private FrameListAdapter frameListAdapter;
    private FrameBean frameBean;

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Whatever the loader returns arrives in onDataLoaded as data.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        return FrameDataLoader.loadFrames();
    }

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragmentMultiFitFrame;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    public FrameBean.Frame getCurrentFrame() {
        return mActivity.getCurrentFrame();
    }
 
    public void setFrame(FrameBean.Frame frame) {
        this.mActivity.setFrame(frame);
    }
    @Override
    public boolean onBack() {
        // Compares by reference. If the frame changed since the snapshot, the snapshot is put back
        // before the default back handling runs.
        if (lastFrame != getCurrentFrame()) {
            setFrame(lastFrame);
        }
        return super.onBack();
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater layoutInflater, Bundle bundle) {
        ll_bottom_sheet = rootView.findViewById(ResourceIds.llBottomSheet);
        // The optional layout and the shop button are each shown only when the launcher
        // configuration enables them.
        rootView.findViewById(ResourceIds.optionalLayout).setVisibility(ActivityLauncher.getInstance().getConfig().isFrameEnabled() ? View.VISIBLE : View.GONE);
        int id = ResourceIds.btnShop;
        rootView.findViewById(id).setOnClickListener(this);
        rootView.findViewById(id).setVisibility(ActivityLauncher.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        this.btnNone = rootView.findViewById(ResourceIds.btnNone);
        this.btnNone.setOnClickListener(this);
        rootView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        this.rvColor = rootView.findViewById(ResourceIds.rvColor);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                setFrame(new FrameBean.Frame(color, false));
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                // Reports 0 when no frame is set.
                return getCurrentFrame() == null ? 0 : getCurrentFrame().getColor();
            }

        });
        rvColor.setAdapter(colorAdapter);

        recyclerView = rootView.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // A selection reported while the fragment is not visible, or while another
                // activity is on top, is dropped.
                if (isVisible() && LibraryApp.getInstance().getTopActivity() == mActivity) {
                    setFrame(frame);
                    refreshSelected();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return getCurrentFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // Check marks are refreshed and the starting frame is captured before any data arrives.
        // onFrameUpdate(null) then starts the first load, and the loader is asked for frames.
        refreshSelected();
        lastFrame = getCurrentFrame();
        onFrameUpdate(null);
        FrameDataLoader.requestFrames();
    }

    @Override
    protected void onDataLoaded(Object param, Object data) {
        // A null result is ignored, and the adapter keeps any frame bean it already had.
        if (data == null) {
            return;
        }
        frameBean = (FrameBean) data;
        frameListAdapter.setFrameBean(frameBean);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.btnBack) {
            onBackPressed();
        } else if (viewId == ResourceIds.btnSave) {
            // While the bottom sheet is expanded, save only collapses it. Otherwise the current
            // frame becomes lastFrame, so onBack's revert does nothing.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                lastFrame = getCurrentFrame();
                onBackPressed();
            }
        } else if (viewId == ResourceIds.btnShop) {
            // Request code 36 is the one onActivityResult checks for.
            ShopActivity.openActivity(this, 4, ShopActivity.PAGER_FRAME, false, 36);
        } else if (viewId == ResourceIds.btnNone) {
            setFrame(null);
            refreshSelected();
        }
    }

    /**
     * When no frame is set, the none button gets a 2dp border in the selected colour with 4dp
     * corners; otherwise the border is cleared. Both adapters then redraw their check states.
     */
    private void refreshSelected() {
        if (getCurrentFrame() == null) {
            GradientDrawable drawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(mActivity, 4.0f);
            drawable.setStroke(DensityUtil.dp2px(mActivity, 2.0f), ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            drawable.setCornerRadius(radius);
            btnNone.setForeground(drawable);
        } else {
            btnNone.setForeground(null);
        }
        colorAdapter.notifyCheckChanged();
        frameListAdapter.refreshCheckStates();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Override
    public void onDestroyView() {
        DownloadObserver.release();
        super.onDestroyView();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        frameListAdapter.refreshCheckStates();
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        setFrame(event.getFrame());
        refreshSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the frame returned by the shop under "key_use_frame". Any OK result with an
        // intent refreshes the check states, even when no frame came back.
        if (requestCode == 36) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                FrameBean.Frame frame = (FrameBean.Frame) data.getParcelableExtra("key_use_frame");
                if (frame != null) {
                    setFrame(frame);
                }
                refreshSelected();
            }
        }
    }
}
