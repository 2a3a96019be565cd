/*
 * Shows one gallery image through an OpenGL photo renderer with beauty effects, then lets the user
 * save it and go on to a share screen. interceptBeforeSetContentView reads the image from the
 * Intent and creates the EditResult. bindView then wires the views, the renderer and the bottom
 * overlay, and starts a background bitmap load that onDataLoaded hands to the renderer. The
 * renderer's callbacks drive the effect data: category 2 is set up when the surface is created,
 * adjusted before each frame, and cleared in onDestroy. Each rendered texture goes to the
 * EditResult, whose save outcome arrives in onTakeEnded.
 */
package com.prisario.camera.activity;

import app.display.DisplayUtil;

import permission.PermissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.lb.library.UiHandler;
import com.lb.library.ToastUtil;
import com.lb.library.StorageUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.LibConfig;

import e4.RenderRequest;
import e4.RenderTarget;
import e4.RenderFrame;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import g6.EditResult;
import g6.TakeStateListener;

import beauty.FuDataHelper;

import h4.RenderListener;

import permission.PermissionRequestStrategy;

import java.util.ArrayList;

import photo.beauty.sticker.ar.camera.R;

import f7.PhotoRenderer;

import theme.ThemeUtil;

import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;

import w6.RenderCache;

public class FUEditActivity extends BaseActivity implements View.OnClickListener, TakeStateListener, TouchStateImageView.OnTouchStateChangedListener, FrameLayoutObserver.OnSizeChangedListener, RenderListener {

    /**
     * Request code passed to startActivityForResult, so the calling activity can match this
     * screen's result.
     */
    public static final int REQUEST_CODE = 32;
    private static final String KEY_IMAGE = "KEY_IMAGE";

    private ImageEntity mImageEntity;
    /**
     * Edit session for the current image, created with this activity, which also implements
     * TakeStateListener; it receives every rendered texture and performs the save.
     */
    private EditResult mBaseTaken;
    private FrameLayoutObserver mSurfaceContainer;
    private GLSurfaceView mGLSurfaceView;
    private PhotoRenderer mPhotoRenderer;
    private BottomOverlayManager mCameraBottomController;

    /**
     * Starts this screen for a result, with the entity carried as a Parcelable extra under
     * KEY_IMAGE.
     */
    public static void start(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, FUEditActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        // With no image there is nothing to edit, so it returns true before the renderer is
        // registered, leaving mBaseTaken null.
        if (mImageEntity == null) {
            return true;
        }
        FuDataHelper.getInstance().registerRender();
        mBaseTaken = EditResult.create(mImageEntity, FUEditActivity.this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBar(this, true);

        // The light-navigation-bar flag needs API 26; OR-ing it into the current flags keeps the
        // other system UI flags and gives dark icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.WHITE);
            View decor = getWindow().getDecorView();
            int systemVisibility = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(systemVisibility);
        }
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);

        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // The renderer gets this activity as its RenderListener, so the surface and frame
        // callbacks below are driven by it.
        mPhotoRenderer = new PhotoRenderer(mGLSurfaceView, this);
        TouchStateImageView compareView = findViewById(R.id.fu_edit_compare);
        compareView.setVisibility(View.VISIBLE);
        compareView.bringToFront();
        compareView.setOnTouchStateChangedListener(this);

        mCameraBottomController = new BottomOverlayManager(this, findViewById(R.id.fu_edit_bottom),
                7, null);
        // Paired with dispatchActivityDestroyed in onDestroy.
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.applyTheme(ThemeUtil.createTheme(2, false));
        mCameraBottomController.showEditOverlay(false, mBaseTaken);

        // Starts the bitmap load that loadDataInBackgroundThread produces and onDataLoaded
        // consumes.
        loadData();

        // On API 35 and above the content is padded at the bottom by the navigation bar inset so
        // the bottom controls stay above it; the insets are returned unconsumed so child views
        // still receive them.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(mContentView, (view, insets) -> {
                Insets padding = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                mContentView.setPadding(0, 0, 0, padding.bottom);
                return insets;
            });
        }

    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object object) {
        try {
            // get() blocks until Glide decodes the image, fitted to a 720x1280 target, so this
            // must stay off the main thread; any failure is logged and yields null.
            return Glide.with(this).asBitmap().load(mImageEntity.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).submit(720, 1280).get();
        } catch (Exception e) {
            LibConfig.logError(getClass().getSimpleName(), e);
            return null;
        }
    }

    @Override
    protected void onDataLoaded(Object object, Object data) {
        Bitmap bitmap = (Bitmap) data;
        // A decoded bitmap goes to the renderer; with no bitmap, a missing entity or a deleted
        // file closes the screen, while a file that exists but failed to decode only shows a toast
        // and keeps the screen open.
        if (bitmap != null) {
            mPhotoRenderer.setBitmap(bitmap);
        } else if (mImageEntity == null || !StorageUtil.exists(mImageEntity.getPath())) {
            finish();
        } else {
            ToastUtil.showText(this, "Photo load failed :" + mImageEntity.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay gets the first chance to consume Back, and the activity finishes only when
        // it declines.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and data is handled; the returned entity takes over
        // the old entity's date, size and id so it still matches the same gallery item, then the
        // image is reloaded.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ImageEntity imageEntity = data.getParcelableExtra("PHOTO_EDITOR_ENTITY");
            if (mImageEntity != null) {
                imageEntity.setDateTime(mImageEntity.getDateTime());
                imageEntity.setSize(mImageEntity.getSize());
                imageEntity.setId(mImageEntity.getId());
            }
            mImageEntity = imageEntity;
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size listener is attached only while resumed, and onPause detaches it.
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }
        mSurfaceContainer.setOnSizeChangedListener(this);
    }

    @Override
    protected void onPause() {
        // The renderer is paused before super.onPause, mirroring onResume where it resumes after
        // super.
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }
        super.onPause();
        mSurfaceContainer.setOnSizeChangedListener(null);
    }

    @Override
    protected void onDestroy() {
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        // Clears the render cache and the category 2 effect data that onSurfaceCreated
        // initialized.
        RenderCache.clear();
        FuDataHelper.getInstance().clearCategory(2);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            // Saving goes ahead only if storage permission is granted or hasSelectedPermission is
            // true; otherwise permission is requested with an empty callback, so the user must tap
            // save again after granting.
            if (!PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS) && !hasSelectedPermission()) {
                PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS)
                        .strategy(new PermissionRequestStrategy(5))
                        .request((grantResults, permissionResults) -> {
                        });
            } else {
                mBaseTaken.save();
            }
        } else if (v.getId() == R.id.fu_edit_gl_view) {
            // A tap on the preview is forwarded to the overlay's back handling and its result is
            // ignored.
            mCameraBottomController.handleBackPressed();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        // Loads effect data for category 2 each time the GL surface is created; onSurfaceDestroy
        // releases it.
        FuDataHelper.getInstance().initializeData(2);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onRenderBefore(RenderRequest frame) {
        // Called before every frame so the current effect settings are applied to that frame's
        // request.
        FuDataHelper.getInstance().adjustCameraSettings(frame);
    }

    @Override
    public void onRenderAfter(RenderFrame result, RenderTarget info) {
        RenderFrame.Texture texture = result.getTexture();
        // Texture id 0 means no texture in OpenGL, so only a positive id is passed on, with
        // identity matrices because the texture needs no transform.
        if (texture != null && texture.getTextureId() > 0) {
            mBaseTaken.drawFrame(texture.getTextureId(), DisplayUtil.IDENTITY_MATRIX, DisplayUtil.IDENTITY_MATRIX, texture.getWidth(), texture.getHeight());
        }
    }

    @Override
    public void onDrawFrameAfter() {
    }

    @Override
    public void onSurfaceDestroy() {
        // Frees the effect data and the edit session when the GL surface goes away.
        FuDataHelper.getInstance().release();
        mBaseTaken.release();
    }

    @Override
    public void onTakeStarted(EditResult taken) {
    }

    @Override
    public void onTakeProgress(EditResult taken, long progress) {
    }

    @Override
    public void onTakeEnded(EditResult taken) {
        // On success the share screen opens at once and a SaveTask is queued that only reports the
        // already-saved path; on failure a toast is shown.
        if (taken.isSucceed()) {
            ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
            SaveManager.getInstance().submit(new SaveTask() {

                // Records the progress and posts the listener callback to the UI thread, because
                // run() may execute off it.
                private void reportProgress(final int progress) {
                    this.progress = progress;
                    if (listener != null) {
                        UiHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressChanged(progress);
                            }
                        });
                    }
                }

                private void finishTask() {
                    reportProgress(100);
                    if (listener != null) {
                        UiHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSaveTaskEnd();
                                // The listener is dropped after the end callback so the finished
                                // task makes no more calls.
                                listener = null;
                            }
                        });
                    }
                }

                @Override
                public void run() {
                    // The file was already written by the EditResult, so the task lists its path
                    // and completes at 100.
                    paths = new ArrayList<>();
                    ImageEntity entity = taken.getEntity();
                    paths.add(entity.getPath());
                    finishTask();
                }
            });
        } else {
            ToastUtil.showResId(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // While the compare button is held, effects are switched off so the unedited photo shows;
        // releasing it turns them back on.
        mPhotoRenderer.setEffectEnabled(!pressed);
    }
}
