/*
 * Lets the user pick a border frame for the host collage or freestyle screen: a solid color from a
 * horizontal color list, a frame from a vertical list loaded in the background, a frame returned
 * by the shop, or none. The frame itself lives in the host activity, and every read and write goes
 * through getCurrentFrame and setFrame, which cast the activity and do nothing for any other host.
 * After each change, refreshSelected redraws the None highlight and the check marks in both
 * adapters. lastFrame records the frame when the panel opens and when confirm is pressed, so
 * leaving any other way restores it.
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

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.lb.library.DensityUtil;
import com.lb.library.LibraryApp;

import shop.FrameDataLoader;

import bus.Subscribe;

import events.FrameRefreshEvent;
import events.FrameUpdateEvent;
import events.SelectedFrameEvent;

import w6.DownloadObserver;

public class CollageFrameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host captured in onAttach. The cast means this fragment can only attach to a BaseActivity,
     * and frame handling below only takes effect for CollageActivity or FreestyleActivity.
     */
    private BaseActivity mActivity;
    private ColorPickerAdapter colorPickerAdapter;
    private FrameListAdapter frameListAdapter;
    private FrameLayout btnNone;
    private RecyclerView rvColor;
    private RecyclerView recyclerView;
    /**
     * Latest frame list from a load; stays null until a load returns a non-null result.
     */
    private FrameBean frameBean;
    /**
     * Frame that was in place when the panel opened or when confirm was last pressed; onBack puts
     * it back if the current frame is a different object.
     */
    private FrameBean.Frame lastFrame;
    private LinearLayout ll_bottom_sheet;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragment_collage_frame;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        ll_bottom_sheet = contentView.findViewById(ResourceIds.ll_bottom_sheet);
        // The shop row and the shop button are shown or hidden by two separate config switches.
        contentView.findViewById(ResourceIds.layout_shop).setVisibility(ActivityLauncher.getInstance().getConfig().isFrameEnabled()?View.VISIBLE:View.GONE);
        contentView.findViewById(ResourceIds.btn_shop).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_shop).setVisibility(ActivityLauncher.getInstance().getConfig().isShopEnabled()?View.VISIBLE:View.GONE);
        btnNone = contentView.findViewById(ResourceIds.btn_none);
        btnNone.setOnClickListener(this);

        contentView.findViewById(ResourceIds.btn_back).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);

        rvColor = contentView.findViewById(ResourceIds.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 0, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int clickPosition, int color) {
                if (clickPosition == 0) { // picker
                    // Collapses an expanded bottom sheet, then turns off event interception on the
                    // host's parent view and tells the host the picker has started;
                    // onColorPickerEnd turns interception back on.
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (mActivity instanceof CollageActivity) {
                        ((CollageActivity) mActivity).collageParentView.setInterceptEvent(false);
                        ((CollageActivity) mActivity).onColorPickerStart();
                    } else if (mActivity instanceof FreestyleActivity) {
                        ((FreestyleActivity) mActivity).freestyleParentView.setInterceptEvent(false);
                        ((FreestyleActivity) mActivity).onColorPickerStart();
                    }
                } else {
                    // Any other position is a fixed color: picker mode is ended first, then a
                    // non-picker color frame (second argument false) replaces the current frame.
                    onActivityColorPickerEnd();
                    setFrame(new FrameBean.Frame(color, false));
                    refreshSelected();
                }
            }

            @Override
            public int getSelectedColor() {
                // With no frame set, 0 is reported as the selected color.
                return getCurrentFrame() == null ? 0 : getCurrentFrame().getColor();
            }

            @Override
            public boolean isPickerColorSelected() {
                return getCurrentFrame() == null ? false : getCurrentFrame().isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);

        recyclerView = contentView.findViewById(ResourceIds.rv_frame);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Selections are ignored while the fragment is hidden or another activity is on
                // top, for example while the shop is open.
                if (!isVisible() || LibraryApp.getInstance().getTopActivity() != mActivity) return;
                onActivityColorPickerEnd();
                setFrame(frame);
                refreshSelected();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return getCurrentFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // Order matters here: both adapters must exist before refreshSelected, and lastFrame is
        // taken before anything can change the frame.
        refreshSelected();
        lastFrame = getCurrentFrame();
        // Called with a null event to start the first load through loadData.
        onFrameUpdate(null);
        FrameDataLoader.requestFrames();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return FrameDataLoader.loadFrames();
    }

    @Override
    protected void onDataLoaded(Object data, Object o) {
        // A null result leaves the previous frameBean and adapter contents as they were.
        if (o == null) {
            return;
        }
        frameBean = (FrameBean) o;
        frameListAdapter.setFrameBean(frameBean);
    }

    /**
     * Notifies the host that picker mode ended; the public onColorPickerEnd below re-enables
     * interception on the parent view instead.
     */
    private void onActivityColorPickerEnd() {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        }
    }

    public void onColorPickerEnd() {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).collageParentView.setInterceptEvent(true);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).freestyleParentView.setInterceptEvent(true);
        }
    }

    private void refreshSelected() {
        // No frame means None is selected. None then gets a 2dp stroke in the selected color with
        // 4dp rounded corners as its foreground; otherwise the foreground is cleared.
        if (getCurrentFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(mActivity, 4);
            gradientDrawable.setStroke(DensityUtil.dp2px(mActivity, 2), ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            gradientDrawable.setCornerRadius(radius);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }
        colorPickerAdapter.refreshColors();
        frameListAdapter.refreshCheckStates();
    }

    @Override
    public void onClick(View v) {
        // Every button press ends picker mode first, including back and shop.
        onActivityColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIds.btn_back) {
            onBackPressed();
        } else if (id == ResourceIds.btn_confirm) {
            // The first confirm press only collapses an expanded bottom sheet. A press while the
            // sheet is not expanded commits by setting lastFrame to the current frame, so onBack
            // keeps it.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                lastFrame = getCurrentFrame();
                onBackPressed();
            }
        } else if (id == ResourceIds.btn_shop) {
            // The second argument depends on the host type (1 collage, 2 freestyle, 4 other);
            // request code 36 matches the check in onActivityResult.
            if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(this, 1, ShopActivity.PAGER_FRAME, false, 36);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(this, 2, ShopActivity.PAGER_FRAME, false, 36);
            } else {
                ShopActivity.openActivity(this, 4, ShopActivity.PAGER_FRAME, false, 36);
            }
        } else if (id == ResourceIds.btn_none) {
            setFrame(null);
            refreshSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 36 is handled. A missing frame extra still
        // refreshes the selection display.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                FrameBean.Frame selectFrame = data.getParcelableExtra("key_use_frame");
                if (selectFrame != null) {
                    setFrame(selectFrame);
                }
                refreshSelected();
            }
        }
    }

    @Override
    public boolean onBack() {
        // This is a reference comparison: a frame equal in content but a different object still
        // counts as changed and is set back.
        if (lastFrame != getCurrentFrame()) {
            setFrame(lastFrame);
        }
        return super.onBack();
    }

    @Override
    public void onDestroyView() {
        DownloadObserver.release();
        super.onDestroyView();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        // Only the check marks are refreshed; the frame list is not reloaded.
        frameListAdapter.refreshCheckStates();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // Reloads the frame list through loadData; onBindView also calls this once with a null
        // event.
        loadData();
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        // Applies a frame chosen elsewhere the same way as a list selection, but without the
        // visibility and top-activity check.
        onActivityColorPickerEnd();
        setFrame(event.getFrame());
        refreshSelected();
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Needed so the @Subscribe methods receive events.
        return true;
    }

    /**
     * Picked colors are stored as picker frames (second argument true); a color of 0 is ignored.
     */
    public void setPickerColor(int color) {
        if (color == 0) {
            return;
        }
        // If a frame with a non-zero color is already set, only the color list is redrawn. Coming
        // from None or a color-0 frame, the None highlight and frame list checks change too, so a
        // full refresh is done.
        boolean isFrameChanged = getCurrentFrame() != null && getCurrentFrame().getColor() != 0;
        setFrame(new FrameBean.Frame(color, true));
        if (isFrameChanged) {
            colorPickerAdapter.refreshColors();
        } else {
            refreshSelected();
        }
    }

    /**
     * Returns null for any host other than the two known activities, which displays as None.
     */
    public FrameBean.Frame getCurrentFrame() {
        if (mActivity instanceof CollageActivity) {
            return ((CollageActivity) mActivity).getCurrentFrame();
        } else if (mActivity instanceof FreestyleActivity) {
            return ((FreestyleActivity) mActivity).getCurrentFrame();
        }
        return null;
    }

    /**
     * Does nothing for any other host.
     */
    public void setFrame(FrameBean.Frame frame) {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).setFrame(frame);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).setFrame(frame);
        }
    }
}
