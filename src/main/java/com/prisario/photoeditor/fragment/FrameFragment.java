/*
 * Lets the user pick a frame for the activity's current bitmap: a frame from a list, a plain
 * color, a color sampled from the image, or none. The chosen frame is held only by the FrameView.
 * Both adapters read it back through their listener callbacks, so every change is followed by
 * refreshSelected to redraw them. Frame data is loaded at bind time and on each FrameUpdateEvent.
 * The overridden load hooks fetch it with FrameDataLoader and hand a non-null FrameBean to the
 * list adapter. Save passes the frame to the activity through onFrameChanged, while back leaves
 * without passing it.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.camera.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import shop.FrameDataLoader;

import bus.Subscribe;

import events.FrameRefreshEvent;
import events.FrameUpdateEvent;
import events.SelectedFrameEvent;

import w6.DownloadObserver;

public class FrameFragment extends BaseFragment implements View.OnClickListener, ColorPickerView.ColorPickerChangeListener {

    /**
     * Set in onAttach by a cast, so hosting this fragment in any activity other than
     * PhotoEditorActivity throws ClassCastException at attach time.
     */
    private PhotoEditorActivity mActivity;

    private EditFrameLayout contentView;
    private FrameBean frameBean;
    private LinearLayout ll_bottom_sheet;

    private FrameView frameView;
    private Bitmap mCurrentBitmap;
    private FrameListAdapter frameListAdapter;

    private RecyclerView recyclerView;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    private FrameLayout btnNone;
    private ColorPickerView colorPickerView;

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragmentFrame;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Read once at bind time; it is both the image shown in the FrameView and the source of
        // the aspect ratio used by setFrameViewSize.
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = rootView.findViewById(ResourceIds.frameContentView);
        // Consume touches so they do not reach the views below
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ll_bottom_sheet = rootView.findViewById(ResourceIds.frameBottomSheet);
        // The optional frame layout and the shop button are shown or hidden from the launcher
        // config each time the view is bound.
        rootView.findViewById(ResourceIds.frameOptionalLayout).setVisibility(com.prisario.photoeditor.manager.ActivityLauncher.getInstance().getConfig().isFrameEnabled() ? View.VISIBLE : View.GONE);
        rootView.findViewById(ResourceIds.frameShopButton).setOnClickListener(this);
        rootView.findViewById(ResourceIds.frameShopButton).setVisibility(com.prisario.photoeditor.manager.ActivityLauncher.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        btnNone = rootView.findViewById(ResourceIds.frameNoneButton);
        btnNone.setOnClickListener(this);
        rootView.findViewById(ResourceIds.frameBackButton).setOnClickListener(this);
        rootView.findViewById(ResourceIds.frameSaveButton).setOnClickListener(this);

        rvColor = rootView.findViewById(ResourceIds.frameColorRecyclerView);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The adapter asks for the selected color and the picker flag, which come from the
        // FrameView's current frame; with no frame it gets 0 and false.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 0, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The first item opens the color picker on the image
                if (position == 0) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    // A color chosen from the list builds a frame with the picker flag false,
                    // while a sampled color in onColorPicker passes true; isPickerSelected reads
                    // this flag.
                    frameView.setFrame(new FrameBean.Frame(color, false));
                    refreshSelected();
                }
            }

            @Override
            public int getSelectedColor() {
                return frameView.getFrame() == null ? 0 : frameView.getFrame().getColor();
            }

            @Override
            public boolean isPickerSelected() {
                return frameView.getFrame() == null ? false : frameView.getFrame().isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);

        recyclerView = rootView.findViewById(ResourceIds.frameRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectionListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // A selection is dropped unless this fragment is visible and its activity is the
                // library's current activity.
                if (!isVisible() || com.lb.library.LibraryApp.getInstance().getCurrentActivity() != mActivity) {
                    return;
                }
                // The sampling overlay is hidden before the list's frame replaces whatever was
                // sampled.
                onColorPickerEnd();
                frameView.setFrame(frame);
                refreshSelected();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return frameView.getFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        frameView = rootView.findViewById(ResourceIds.frameView);
        frameView.setImageBitmap(mCurrentBitmap);
        // Starts from the frame the activity already holds, so reopening the editor shows the
        // earlier choice.
        frameView.setFrame(mActivity.getCurrentFrame());
        refreshSelected();

        colorPickerView = rootView.findViewById(ResourceIds.frameColorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);

        // Sized once now and again whenever the content view reports a new size.
        setFrameViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.ViewSizeChangeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                setFrameViewSize();
            }
        });

        // Loads the frame list at once rather than waiting for an event; the handler does not read
        // its event, so null is accepted.
        onFrameUpdate(null);
        FrameDataLoader.requestFrames();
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
        // Only redraws the list's check marks from the current frame; it does not reload frame
        // data.
        frameListAdapter.refreshCheckStates();
    }

    // Fits the frame view and the color picker to the bitmap's aspect ratio inside the content view
    private void setFrameViewSize() {
        // Posted so the sizes are read after the pending layout pass, when the content view has
        // its measured width and height.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                float containerRatio = (float) contentView.getWidth() / contentView.getHeight();
                float bitmapRatio = (float) mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                // The image fills the height when the container is relatively wider, otherwise the
                // width. For example, a 1080x1440 container (0.75) and a 4000x3000 bitmap (1.33)
                // take the else branch: width 1080, height 1080 / 1.33 = 810.
                if (containerRatio > bitmapRatio) {
                    params.height = contentView.getHeight();
                    params.width = (int) (contentView.getHeight() * bitmapRatio);
                } else {
                    params.width = contentView.getWidth();
                    params.height = (int) (contentView.getWidth() / bitmapRatio);
                }
                frameView.setLayoutParams(params);

                // The color picker gets exactly the frame view's size so it lies over the shown
                // image.
                FrameLayout.LayoutParams pickerParams = (FrameLayout.LayoutParams) colorPickerView.getLayoutParams();
                pickerParams.width = params.width;
                pickerParams.height = params.height;
                colorPickerView.setLayoutParams(pickerParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click first hides the color sampling overlay.
        onColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIds.frameBackButton) {
            onBackPressed();
        } else if (id == ResourceIds.frameSaveButton) {
            // With the bottom sheet expanded, save only collapses it; a second press applies the
            // frame and leaves.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                mActivity.onFrameChanged(frameView.getFrame());
                onBackPressed();
            }
        } else if (id == ResourceIds.frameShopButton) {
            // Request code 36 is the one onActivityResult checks for.
            ShopActivity.openActivity(this, 0, ShopActivity.PAGER_FRAME, false, 36);
        } else if (id == ResourceIds.frameNoneButton) {
            frameView.setFrame(null);
            refreshSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the shop opened with request code 36
        if (requestCode == 36 && Activity.RESULT_OK == resultCode && frameView != null && data != null) {
            // A missing frame extra keeps the current frame, but both lists are still refreshed.
            FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
            if (frame != null) {
                frameView.setFrame(frame);
            }
            refreshSelected();
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object input) {
        return FrameDataLoader.loadFrames();
    }

    @Override
    protected void onDataLoaded(Object input, Object output) {
        // A null result leaves the list's previous FrameBean in place.
        if (output == null) return;
        frameBean = (FrameBean) output;
        frameListAdapter.setFrameBean(frameBean);
    }

    // Marks the "none" button when no frame is set and refreshes both lists
    private void refreshSelected() {
        if (frameView.getFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // With no frame set, the none button gets a 2dp outline in the selected color with 4dp
            // corners; otherwise the outline is removed.
            int radius = DensityUtil.dpToPx(mActivity, 4.0f);
            gradientDrawable.setStroke(DensityUtil.dpToPx(mActivity, 2.0f), ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            gradientDrawable.setCornerRadius(radius);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }
        colorPickerAdapter.refreshColors();
        frameListAdapter.refreshCheckStates();
    }

    /**
     * Collapses an expanded bottom sheet first, then shows the overlay with a fresh bitmap from
     * the frame view and resets it.
     */
    public void onColorPickerStart() {
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(frameView.createColorPickerBitmap());
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int color) {
        // Transparent samples are ignored and leave the frame unchanged.
        if (color != Color.TRANSPARENT) {
            // If a colored frame was already set, only the color list needs redrawing. Coming from
            // no frame also needs refreshSelected to clear the none button outline and the list
            // checks.
            boolean previousColor = frameView.getFrame() != null && frameView.getFrame().getColor() != Color.TRANSPARENT;
            frameView.setFrame(new FrameBean.Frame(color, true));
            if (previousColor) {
                colorPickerAdapter.refreshColors();
            } else {
                refreshSelected();
            }
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        // Applies a frame chosen elsewhere through the bus; unlike a list selection, there is no
        // visibility check.
        onColorPickerEnd();
        frameView.setFrame(event.getFrame());
        refreshSelected();
    }
}
