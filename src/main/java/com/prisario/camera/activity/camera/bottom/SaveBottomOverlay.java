/*
 * Runs the bottom bar shown after a capture. It offers back, share, download, edit or cut, and
 * filter, all acting on the stored EditResult. setResult switches the edit button and the filter
 * button between their image and video forms. attachToWindow replaces the base flow so it can add
 * the navigation height to the bottom padding once and keep that sum. onBannerAdsLayoutChanged
 * later shrinks the padding from that kept sum. Each permission-guarded action checks the
 * externally set isActivityResult flag and then clears it, so one pending follow-up can be
 * skipped.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.util.ImageNavigator;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.LibraryApp;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.ViewUtil;

import app.common.AdHelper;

import g6.EditResult;

import theme.ThemeInfo;

import permission.PermissionHelper;
import permission.PermissionRequestStrategy;
import com.prisario.camera.gallery.module.media.MediaManager;

import photo.beauty.sticker.ar.camera.R;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {
    /**
     * The result can be stored before the views exist; createRootView applies it again once they
     * do.
     */
    private EditResult mBaseTaken;
    private OperationItemView mEditView;
    private OperationItemView mFilterView;
    /**
     * Stays 0 until the root view is built, and onBannerAdsLayoutChanged does nothing while it is
     * 0.
     */
    private int normalBottomPadding;
    /**
     * When true, the next granted permission callback skips its follow-up action once and then
     * resets this to false.
     */
    private boolean isActivityResult;

    public SaveBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
    }

    @Override
    public void attachToWindow(FrameLayout parentView, boolean animation) {
        // The root view is built and padded only once. For example, a navigation height of 48 px
        // and a layout bottom padding of 16 px give normalBottomPadding 64. A touch listener that
        // returns true consumes every touch, so views underneath never receive them.
        if (mRootView == null) {
            mRootView = createRootView();
            normalBottomPadding = mNavigationHeight + mRootView.getPaddingBottom();
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), normalBottomPadding);
            if (mTheme != null) {
                onThemeChanged();
            }
            if (interceptTouchEvent()) {
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
        // The view is added only when it has no parent. The take button moves only once it has
        // layout params.
        if (mRootView.getParent() == null) {
            addRootViewToParent(parentView, animation);
            if (LibConfig.DEBUG) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
                mTakeButton.setLocation(getTakeButtonLocation(), animation);
            }
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_SAVE;
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
        mEditView = view.findViewById(R.id.camera_save_edit);
        mFilterView = view.findViewById(R.id.camera_save_filter);
        view.findViewById(R.id.camera_save_back).setOnClickListener(this);
        view.findViewById(R.id.camera_save_share).setOnClickListener(this);
        view.findViewById(R.id.camera_save_download).setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        // Applies a result passed in before the views were created.
        setResult(mBaseTaken);
        return view;
    }

    @Override
    public void explainTag(ThemeInfo theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            // Only matching tags are styled. The background drawable depends on hasBackground, and
            // the expanded area uses the theme colour for this overlay's type.
            if (theme.hasBackground()) {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("operationItemView".equals(tag)) {
            OperationItemView operationItemView = (OperationItemView) view;
            ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(theme.getContentColor(theme.isShadowStyle())));
            operationItemView.getTextView().setTextColor(theme.getContentColor(theme.isShadowStyle()));
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setViewBackground(view, theme.getBackgroundColor(getOverlayType()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first three slots are -1 and the last is 24 dp in pixels, which is 72 px at density
        // 3.
        return new int[]{-1, -1, -1, DensityUtil.dp2px(LibraryApp.getInstance().getContext(), 24f)};
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    public void setResult(EditResult result) {
        // A null result is shown in the image form. mFilterView is used without a check because
        // createRootView sets it together with mEditView.
        mBaseTaken = result;
        if (mEditView != null) {
            if (result == null || result.isImage()) {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_edit);
                mEditView.getTextView().setText(R.string.camera_save_edit);
                mFilterView.setVisibility(View.VISIBLE);
            } else {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_cut);
                mEditView.getTextView().setText(R.string.camera_save_cut);
                mFilterView.setVisibility(View.GONE);
            }
        }
    }

    public EditResult getBaseTaken() {
        return mBaseTaken;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_save_back) {
            mActivity.onBackPressed();
            return;
        }
        // Without a result, the other taps are ignored.
        if (mBaseTaken == null) return;
        // The file is saved first only when the activity needs a save and storage access is there.
        // Otherwise the existing path is shared directly.
        if (v.getId() == R.id.camera_save_share) {
            if (((FUSaveActivity) mActivity).needSave()
                    && (PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) || mActivity.hasSelectedPermission())) {
                startSave(2);
            } else {
                ImageNavigator.shareFile(mActivity, mBaseTaken.getPath());
            }
        } else if (v.getId() == R.id.camera_save_download) {
            // A capture that is already saved shows a toast and closes the screen. Without
            // permission, the save is not started on grant; a DelayedCheckTask runs after 500 ms
            // instead, unless isActivityResult is set.
            if (((FUSaveActivity) mActivity).needSave()) {
                if (!PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) && !mActivity.hasSelectedPermission()) {
                    PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(5)).request((deniedForeverList, deniedList) -> {
                        if (deniedList.isEmpty()) {
                            if (!isActivityResult) {
                                UiHandler.getInstance().postDelayed(new DelayedCheckTask(this), 500L);
                            }
                            isActivityResult = false;
                            MediaManager.getInstance().rescan();
                        }
                    });
                } else {
                    startSave(0);
                }
            } else {
                ToastUtil.showShort(mActivity, R.string.already_saved);
                mActivity.finish();
            }
        } else if (v.getId() == R.id.camera_save_edit) {
            // The edit action runs right away when access is held, or after a grant with no
            // denials. In both cases a rescan follows the grant.
            if (!PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) && !mActivity.hasSelectedPermission()) {
                PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(5)).request((deniedForeverList, deniedList) -> {
                    if (deniedList.isEmpty()) {
                        if (!isActivityResult) {
                            enterEditActivity();
                        }
                        isActivityResult = false;
                        MediaManager.getInstance().rescan();
                    }
                });
            } else {
                enterEditActivity();
            }
        } else if (v.getId() == R.id.camera_save_filter) {
            // Images open the effect overlay. Videos go to the cut screen, through the same
            // permission pattern as edit.
            if (mBaseTaken.isImage()) {
                mCameraBottomController.showEffectOverlay(true);
            } else {
                if (!PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) && !mActivity.hasSelectedPermission()) {
                    PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(5)).request((deniedForeverList, deniedList) -> {
                        if (deniedList.isEmpty()) {
                            if (!isActivityResult) {
                                enterCutActivity();
                            }
                            isActivityResult = false;
                            MediaManager.getInstance().rescan();
                        }
                    });
                } else {
                    enterCutActivity();
                }
            }
        }
    }

    public void isActivityResult(boolean isActivityResult) {
        this.isActivityResult = isActivityResult;
    }

    /**
     * mBaseTaken must be non-null; onClick checks for this before it calls here. The save type is
     * set before save() so that save() runs with it.
     */
    public void startSave(int type) {
        mBaseTaken.setSaveType(type);
        mBaseTaken.save();
    }

    public void enterEditActivity() {
        // The navigation runs inside the feature ad callback. A video result opens the cut screen
        // even from this edit path.
        AdHelper.showFeatureAd(mActivity, 1, new Runnable() {
            @Override
            public void run() {
                if (mBaseTaken.isImage()) {
                    FUEditActivity.start(mActivity, mBaseTaken.getEntity());
                } else {
                    VideoCutActivity.open(mActivity, mBaseTaken.getPath(), 4);
                }
            }
        });
    }

    public void enterCutActivity() {
        AdHelper.showFeatureAd(mActivity, 1, new Runnable() {
            @Override
            public void run() {
                VideoCutActivity.open(mActivity, mBaseTaken.getPath(), 4);
            }
        });
    }

    public void onBannerAdsLayoutChanged(int show) {
        // show 0 restores normalBottomPadding. Any other value subtracts 40 dp: with normal 150 px
        // and density 3, 40 dp is 120 px, which leaves 30 px, and a normal value of 120 px or less
        // drops to 0.
        if (mRootView != null && normalBottomPadding > 0) {
            int paddingTop = mRootView.getPaddingTop();
            int paddingStart = mRootView.getPaddingStart();
            int paddingEnd = mRootView.getPaddingEnd();
            if (show == 0) {
                mRootView.setPadding(paddingStart, paddingTop, paddingEnd, normalBottomPadding);
            } else {
                // Shrink the bottom padding by the banner height, never below zero
                int bottomMenuHeight = DensityUtil.dp2px(mActivity, 40f);
                if (normalBottomPadding > bottomMenuHeight) {
                    mRootView.setPadding(paddingStart, paddingTop, paddingEnd, normalBottomPadding - bottomMenuHeight);
                } else {
                    mRootView.setPadding(paddingStart, paddingTop, paddingEnd, 0);
                }
            }
        }
    }
}
