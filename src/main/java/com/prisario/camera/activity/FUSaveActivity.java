/*
 * Shows a just-captured photo or video on a GL surface, renders it through PhotoRenderer with the
 * beauty data of category 1, and lets the user save, edit or share the result. start packs the
 * media entity and the caller's preview geometry into the intent. interceptBeforeSetContentView
 * reads the entity and creates a one-count latch before bindView runs. bindView hands run to a
 * background executor, which decodes the bitmap and counts the latch down; bindView then sizes the
 * surface from the stored "resize" mode and waits briefly on that latch. Save progress and outcome
 * arrive through onTakeStarted and onTakeEnded, which route to finishing, editing or sharing.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import beauty.FuDataHelper;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.SaveBottomOverlay;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.face.entity.BeautyItem;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageNavigator;
import com.lb.library.ActivityUtil;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.progress.CommenProgressDialog;

import app.common.AdHelper;
import app.common.DialogStyles;
import app.common.FuDataPreferences;
import common.NavigationBarUtil;

import executor.BackgroundExecutor;

import app.display.DisplayUtil;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import photo.beauty.sticker.ar.camera.R;

import preview.HdPreviewHelper;
import preview.PreviewLayoutHelper;

import h4.RenderListener;

import e4.RenderTarget;
import e4.RenderRequest;
import e4.RenderFrame;

import f7.PhotoRenderer;

import g6.EditResult;
import g6.TakeStateListener;

import theme.ThemeUtil;

public class FUSaveActivity extends BaseActivity implements View.OnClickListener, TakeStateListener, TouchStateImageView.OnTouchStateChangedListener, RenderListener,
        Runnable {
    /**
     * These values are matched against EditResult.getOperation in onTakeEnded to choose what
     * follows a successful save.
     */
    public static final int OPERATION_EDIT = 1;
    public static final int OPERATION_SAVE = 0;
    public static final int OPERATION_SHARE = 2;
    public static final int REQUEST_CODE_FOR_STORAGE_EDIT = 2;
    public static final int REQUEST_CODE_FOR_STORAGE_SAVE = 1;
    public static final String TAG = "FUSaveActivity";
    /**
     * Wraps the shown entity. It is created in bindView, receives each rendered frame in
     * onRenderAfter, and performs the save.
     */
    private EditResult mBaseTaken;
    /**
     * One-count latch that run releases after its bitmap load, so bindView can wait for it. It is
     * created before the layout is set.
     */
    private CountDownLatch countDownLatch;
    /**
     * Filter in effect at the last successful save. It stays null until a save succeeds, and
     * needSave compares against it.
     */
    private BeautyItem lastSaveFilterItem;
    private ImageEntity mImageEntity;
    private PhotoRenderer mPhotoRenderer;
    private BottomOverlayManager mCameraBottomController;
    private CameraSurfaceView mCameraSurfaceView;
    private HdPreviewHelper hdPreviewHelper;
    private TouchStateImageView touchStateImageView;
    private static final String KEY_IMAGE = "KEY_IMAGE";
    private static final String KEY_TOP = "KEY_EXTRA_TOP";
    private static final String KEY_WIDTH = "KEY_EXTRA_WIDTH";
    private static final String KEY_HEIGHT = "KEY_EXTRA_HEIGHT";

    /**
     * The three geometry extras are read back in bindView to place the surface where the camera
     * preview was. The view must already be laid out, because an unmeasured Android view reports
     * zero sizes.
     */
    public static void start(Context context, ImageEntity imageEntity, CameraSurfaceView cameraSurfaceView) {
        Intent intent = new Intent(context, FUSaveActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        int top = cameraSurfaceView.getTop();
        int width = cameraSurfaceView.getWidth();
        int height = cameraSurfaceView.getHeight();
        intent.putExtra(KEY_TOP, top);
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);
        context.startActivity(intent);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The renderer is built before the loader starts because run passes the decoded bitmap to
        // it.
        mCameraSurfaceView = findViewById(R.id.fu_save_gl_view);
        mPhotoRenderer = new PhotoRenderer(mCameraSurfaceView, this);
        // Runs this activity's run method on a background thread to decode the image; the latch
        // wait at the end of bindView pairs with it.
        BackgroundExecutor.getInstance().execute(this);
        mCameraSurfaceView.setOnCameraGestureListener(new CameraSurfaceView.OnCameraGestureListener() {
            // A tap on the surface, reported as a focus request, closes any open bottom overlay
            // instead. Switch and zoom requests do nothing on this screen.
            @Override
            public void requestCameraFocus(float x, float y) {
                mCameraBottomController.handleBackPressed();
            }

            @Override
            public void requestCameraSwitch() {

            }

            @Override
            public void requestCameraZoom(float percent) {

            }
        });
        mBaseTaken = EditResult.create(mImageEntity, this);
        ActivityUtil.attach(this);
        CameraTopView mCameraTopView = findViewById(R.id.save_top_view);
        mCameraTopView.bindView(findViewById(R.id.camera_top_margin_view));
        // Layout mode: 0 reuses the preview size, 3 is a 16:9 layout, 1 is 4:3 or 3:4, and any
        // other value is square.
        int resize = FuDataPreferences.getInstance().getInt("resize", 0);
        PreviewLayoutHelper.init(this);
        FrameLayout mFrameLayoutBottomMenu = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, mFrameLayoutBottomMenu, 6,
                new TakenButton(this));
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.showSaveOverlay(false, mBaseTaken);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
        // Default margin taken from the preview's top; several branches below overwrite it.
        params.topMargin = getIntent().getIntExtra(KEY_TOP, 1);
        int width = mImageEntity.getWidth();
        int height = mImageEntity.getHeight();
        if (resize == 0) {
            // Portrait image in mode 0: the surface takes exactly the preview's passed width and
            // height.
            if (width < height) {
                params.dimensionRatio = null;
                params.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                params.height = getIntent().getIntExtra(KEY_HEIGHT, 1);
            } else {
                // Landscape image in mode 0: the height is derived from the preview's passed size.
                // Example: width 1080, previewHeight 1440 gives height 1080*1080/1440 = 810 and
                // topMargin (1440-810)/2 = 315.
                int previewHeight = getIntent().getIntExtra(KEY_HEIGHT, 1);
                params.dimensionRatio = null;
                params.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                params.height = params.width * params.width / previewHeight;
                params.topMargin = (previewHeight - params.height) / 2;
                PreviewLayoutHelper.setFullLayout(this, true);
            }
        } else if (resize == 3) {
            // In ConstraintLayout params, 0 refers to the parent and -1 clears a constraint. A
            // width of 0 with "w,16:9" makes the width follow from the height.
            params.dimensionRatio = "w,16:9";
            params.topToTop = 0;
            params.bottomToBottom = -1;
            params.topToBottom = -1;
            params.bottomToTop = -1;
            params.width = 0;
            // Screen height over width picks the placement. Example: 1080 by 2400 gives 2.22 and
            // takes the first branch, 1080 by 2160 gives 2.0 and takes the third, and 1080 by 1920
            // gives 1.78 and takes the last.
            float hw = 1.0F * App.screenHeight / App.screenWidth;
            if (hw > 2.1666667F) {
                int bottomHeight = getResources().getDimensionPixelSize(R.dimen.main_bottom_module_switch_height);
                // height here is the image height, so the margin is the screen space left over by
                // the image, less the navigation bar, 4 dp and the bottom switch row.
                int moreHeight = App.screenHeight - height;

                params.topMargin = moreHeight - NavigationBarUtil.getNavigationBarHeight(this) - DensityUtil.dp2px(this, 4.0F) - bottomHeight;
                params.bottomMargin = 0;
                PreviewLayoutHelper.setFullLayout(this, true);
            } else if (hw > 2.1296296F) {

                // Anchors the surface to the parent's bottom, lifted by the navigation bar height.
                params.topToTop = -1;
                params.bottomToBottom = 0;
                params.topMargin = 0;
                params.bottomMargin = NavigationBarUtil.getNavigationBarHeight(this);

                PreviewLayoutHelper.setFullLayout(this, true);
            } else if (hw >= 2.0F) {
                // Places the surface directly below the top margin view.
                params.topToTop = -1;
                params.topToBottom = R.id.camera_top_margin_view;
                params.topMargin = 0;
                params.bottomMargin = 0;

                PreviewLayoutHelper.setFullLayout(this, true);
            } else if (hw > 1.8F) {
                // The last two cases here leave the full-layout mode unset.
                params.topMargin = App.screenHeight - height;
                params.bottomMargin = 0;
            } else {
                params.topMargin = 0;
                params.bottomMargin = 0;
            }

        } else {
            if (resize == 1) {
                if (width < height) {
                    // Portrait images get 4:3. Landscape ones get 3:4 and twice the passed top
                    // margin.
                    params.dimensionRatio = "w,4:3";
                } else {
                    params.dimensionRatio = "w,3:4";
                    params.topMargin *= 2;
                }
                PreviewLayoutHelper.setFullLayout(this, true);
            } else {
                params.dimensionRatio = "w,1:1";
                PreviewLayoutHelper.setFullLayout(this, true);
            }
        }
        mCameraSurfaceView.setLayoutParams(params);
        // The theme depends on both orientation (landscape when height < width) and the layout
        // mode.
        mCameraBottomController.applyTheme(ThemeUtil.getTheme(height < width, resize));

        // Videos get a play button that opens the player. Images get a compare control raised
        // above the surface, whose touch toggles the effect.
        if (!mImageEntity.isImage()) {
            View gifView = findViewById(R.id.camera_video_play);
            gifView.setVisibility(View.VISIBLE);
            gifView.setOnClickListener(this);
        } else {
            touchStateImageView = findViewById(R.id.fu_save_compare);
            touchStateImageView.bringToFront();
            touchStateImageView.setOnTouchStateChangedListener(this);
        }

        // hdPreviewHelper must exist before onResume and onPause, which call it directly.
        hdPreviewHelper = new HdPreviewHelper(this);
        try {
            // Waits at most 200 ms for the background load. On timeout bindView continues, and the
            // bitmap is applied whenever run finishes. An interrupt is only printed.
            countDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Category 1 is the beauty category this screen initializes in onSurfaceCreated and clears in
     * onDestroy.
     */
    public BeautyItem getCurrentFilter() {
        return FuDataHelper.getInstance().getBeauty(1);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before the layout and bindView, so the entity and latch are ready when bindView and
        // run read them.
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        countDownLatch = new CountDownLatch(1);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_save;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * True when the current filter differs from the one at the last successful save. Before any
     * save it is true unless the current filter is also null.
     */
    public boolean needSave() {
        BeautyItem filterItem = getCurrentFilter();
        return !Objects.equals(lastSaveFilterItem, filterItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaveBottomOverlay menuSave = (SaveBottomOverlay) mCameraBottomController.findOverlay(6);
        // A cancelled result with no data is reported to the save overlay, which is registered
        // under the same id 6 given to BottomOverlayManager.
        if (resultCode == RESULT_CANCELED && data == null) {
            menuSave.isActivityResult(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An open overlay consumes the back press first.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        // The discard prompt appears only for a video whose duration is at least 5000 and whose
        // filter changed since the last save. Confirming finishes the screen; cancelling only
        // closes the dialogs.
        if (!mBaseTaken.isImage() && needSave() && mBaseTaken.getEntity().getDuration() >= 5000) {
            CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(this);
            builder.message = getString(R.string.save_video_discard_message);
            builder.title = getString(R.string.title_discard);
            builder.positiveText = getString(R.string.confirm);
            builder.negativeText = getString(R.string.cancel);
            builder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    finish();
                }
            };
            builder.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    CommenBaseDialog.dismissAll();
                }
            };
            CommenMaterialDialog.showCommenDialog(this, builder);
        } else {
            super.onBackPressed();
            // Leaves without an exit animation.
            overridePendingTransition(0, 0);
        }
    }


    @Override
    public void onClick(View view) {
        // The back button reuses onBackPressed, so it gets the same overlay and discard checks. A
        // tap on the surface closes any overlay.
        if (view.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (view.getId() == R.id.fu_edit_save) {
            mBaseTaken.save();
        } else if (view.getId() == R.id.fu_save_gl_view) {
            mCameraBottomController.handleBackPressed();
        } else if (view.getId() == R.id.camera_video_play) {
            OldVideoPlayActivity.openVideo(this, mBaseTaken.getEntity());
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks let teardown proceed even if bindView never finished. Category 1 beauty
        // data is cleared after the renderer is released.
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        FuDataHelper.getInstance().clearCategory(1);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The renderer and the HD preview helper follow the activity's visible state; onResume
        // mirrors these calls.
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }

        hdPreviewHelper.setActive(false);
    }

    @Override
    public void onRenderAfter(RenderFrame result, RenderTarget basicConfig) {
        RenderFrame.Texture resultFrame = result.getTexture();
        // Frames without a texture, or with an id of 0 or less, are skipped. A valid texture goes
        // to EditResult with the identity matrix for both transforms.
        if (resultFrame != null && resultFrame.getTextureId() > 0) {
            mBaseTaken.drawFrame(resultFrame.getTextureId(), DisplayUtil.IDENTITY_MATRIX, DisplayUtil.IDENTITY_MATRIX, resultFrame.getWidth(), resultFrame.getHeight());
        }
    }

    @Override
    public void onRenderBefore(RenderRequest request) {
        // Lets the beauty helper adjust each request before rendering.
        FuDataHelper.getInstance().adjustCameraSettings(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }

        hdPreviewHelper.setActive(true);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        // Beauty data for category 1 is loaded once the GL surface exists. It is released with the
        // surface in onSurfaceDestroy, together with the EditResult.
        FuDataHelper.getInstance().initializeData(1);
    }

    @Override
    public void onSurfaceDestroy() {
        FuDataHelper.getInstance().release();
        mBaseTaken.release();
    }

    @Override
    public void onTakeEnded(EditResult base) {
        CommenBaseDialog.dismissAll();
        // Recording the filter on success makes needSave false until the filter changes, so back
        // no longer asks to discard.
        boolean result = base.isSucceed();
        if (result) {
            lastSaveFilterItem = getCurrentFilter();
            ToastUtil.show(this, R.string.saved_successfully);
        } else {
            ToastUtil.show(this, R.string.save_error_message);
        }
        if (result) {
            // Only a successful save moves on. OPERATION_SAVE closes the screen, OPERATION_EDIT
            // shows a feature ad and then opens the photo editor or the video cutter, and
            // OPERATION_SHARE opens sharing.
            int operation = base.getOperation();
            if (operation == OPERATION_SAVE) {
                finish();
            } else if (operation == OPERATION_EDIT) {
                AdHelper.showFeatureAd(FUSaveActivity.this, 1,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mBaseTaken.isImage()) { // 照片
                                    FUEditActivity.start(FUSaveActivity.this, mBaseTaken.getEntity());
                                } else { // 视频
                                    VideoCutActivity.open(FUSaveActivity.this, mBaseTaken.getEntity(), 4);
                                }
                            }
                        });
            } else if (operation == OPERATION_SHARE) {
                ImageNavigator.share(this, base.getEntity());
            }
        }
    }

    @Override
    public void onTakeProgress(EditResult base, long currentTime) {

    }

    @Override
    public void onTakeStarted(EditResult base) {
        // Shown while saving; onTakeEnded removes it with dismissAll.
        CommenProgressDialog.showProgressDialog(this, getString(R.string.common_waiting));
    }

    @Override
    public void onTouchStateChanged(boolean showOrigin) {
        // Holding the compare control shows the unprocessed image by turning the effect off, and
        // the effect returns when showOrigin turns false.
        mPhotoRenderer.setEffectEnabled(!showOrigin);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied each time the window regains focus.
            StatusBarUtil.setImmersive(this, true);
        }
    }

    @Override
    public void onDrawFrameAfter() {
    }

    @Override
    public void run() {
        // round the size down to even values
        int width = mImageEntity.getWidth() >> 1 << 1;
        // Example: a 1081 by 1921 image is requested at 1080 by 1920.
        int height = mImageEntity.getHeight() >> 1 << 1;
        try {
            // get blocks until decoding ends, which this background thread can afford. The disk
            // cache stores the transformed resource.
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(mImageEntity.getPath())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .submit(width, height)
                    .get();
            if (bitmap != null) {
                // The ImageView is updated on the UI thread, while the renderer receives the
                // bitmap directly from this thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) findViewById(R.id.bitmap_view)).setImageBitmap(bitmap);
                    }
                });
                mPhotoRenderer.setBitmap(bitmap);
            } else {
                ToastUtil.showText(this, "Photo load failed :" + mImageEntity.getPath());
            }
        } catch (ExecutionException | InterruptedException e) {
            ToastUtil.showText(this, "Photo load failed :" + mImageEntity.getPath());
        }

        // Released after both a loaded bitmap and a caught failure, so bindView's wait ends early
        // in either case.
        countDownLatch.countDown();
    }

    /**
     * The compare control is hidden for the "origin" filter and shown for any other. For videos it
     * was never bound, so nothing happens.
     */
    public void selectFilter(String name) {
        if (touchStateImageView != null) {
            if ("origin".equals(name)) {
                touchStateImageView.setVisibility(View.GONE);
            } else {
                touchStateImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
