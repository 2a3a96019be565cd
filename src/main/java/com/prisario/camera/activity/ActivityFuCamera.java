/*
 * Runs the camera screen. It builds a custom camera and a renderer over the GL surface view, asks
 * for camera permission before opening the camera, and sends shutter taps, volume keys and
 * focus-triggered shots through startTaken. startTaken checks storage permissions, runs the
 * countdown and, for the front camera, may light a screen flash before the current EditResult
 * starts. Capture progress returns through mOnTakeStateListener, which drives the shutter button
 * states and bottom overlays and opens the save screen after a finished shot that is not
 * auto-saved. FrameRenderListener runs on the GL thread, hands each rendered texture to the
 * current EditResult, and posts face-tracking hints and the reveal of the preview back to the main
 * thread.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b7.CameraEventListener;
import b7.CameraRenderer;
import b7.CameraSensorHelper;
import b7.CameraStateListener;
import b7.CustomCamera;
import cameraevent.StickerSelectedEvent;

import com.prisario.base.popup.PopupManager;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.OverlayChangeListener;
import com.prisario.camera.activity.camera.overlay.ExposureCompensationSeekView;
import com.prisario.camera.activity.camera.overlay.FlashAnimationView;
import com.prisario.camera.activity.camera.overlay.FloatingTakenButton;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.activity.camera.popup.PopupCameraResize;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.rotate.RotateManager;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityLauncher;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.ClickUtil;
import com.lb.library.ObjectCacheUtil;
import com.lb.library.LibConfig;
import com.lb.library.ViewUtil;

import g6.EditResult;
import g6.TakeStateListener;
import g6.VideoEditResult;

import preview.HdPreviewHelper;
import com.lb.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photo.beauty.sticker.ar.camera.R;

import app.common.AdHelper;
import app.common.FuDataPreferences;
import com.lb.library.ScreenUtil;

import app.display.DisplayUtil;

import beauty.FuDataHelper;

import com.prisario.camera.gallery.module.event.ChangeEvent;

import theme.ThemeInfo;
import theme.ThemeTagExplainer;
import theme.ThemeUtil;

import bus.Subscribe;

import permission.PermissionHelper;

import permission.PermissionRequestStrategy;

import permission.AppPermissions;
import com.hjq.permissions.permission.base.IPermission;

import com.prisario.camera.gallery.module.media.MediaManager;

import w6.DownloadObserver;

import g7.FeatureManager;

import q7.CameraSession;

import locale.LanguageManager;

import e4.CameraConfigBuilder;

import f4.CameraFacing;
import f4.CameraType;

import e4.RenderFrame;
import e4.RenderRequest;
import e4.RenderTarget;

import h4.RenderListener;

/**
 * The activity is itself the listener for surface gestures, camera state, clicks, the orientation
 * and light sensor, the switch buttons, theme tag explanation, camera events and bottom overlay
 * changes, so the callbacks below are called by those components rather than by this class.
 */
public class ActivityFuCamera extends BaseActivity implements CameraSurfaceView.OnCameraGestureListener,
        CameraStateListener, View.OnClickListener,
        CameraSensorHelper.SensorListener, SwitchImageButton.OnImageIndexChangedListener,
        ThemeTagExplainer, CameraEventListener, OverlayChangeListener {

    public static final String IS_FIRST_ENTER_KEY = "IS_FIRST_ENTER_KEY";
    /**
     * Key under which the two-argument-plus-object open stores its extra object in ObjectCacheUtil
     * rather than in the Intent extras.
     */
    public static final String KEY_START_FOR_EFFECT = "KEY_START_FOR_EFFECT";
    /**
     * Intent extra holding one of the START_FOR_* values. It is read before the content view is
     * set, and bindView uses it to choose the first bottom overlay.
     */
    public static final String KEY_START_FOR = "KEY_START_FOR";
    /**
     * Default when the extra is missing, which makes bindView show the main overlay.
     */
    public static final int START_FOR_NONE = 0;
    /**
     * The sticker-family values map in bindView to the overlay categories "sticker", "mesh",
     * "background", "gesture" and "facewrap"; beauty and filter open their own overlays.
     */
    public static final int START_FOR_STICKER = 3;
    public static final int START_FOR_AR_MESH = 4;
    public static final int START_FOR_BACKGROUND = 6;
    public static final int START_FOR_GESTURE = 7;
    public static final int START_FOR_FACE_WRAP = 8;
    public static final int START_FOR_BEAUTY = 10;
    public static final int START_FOR_FILTER = 11;

    /**
     * Request code compared in onActivityResult. The settings screen's result Intent carries one
     * boolean extra per preference that changed.
     */
    public static final int REQUEST_SETTING = 3;
    private CameraSensorHelper mCameraSensorHelper;
    private CameraSurfaceView mCameraSurfaceView;
    private CameraFocusView mCameraFocusView;
    /**
     * Set true in onResume and false once a finished shot hands off to the save screen, so
     * startTaken refuses new captures until the activity resumes again.
     */
    private boolean mTakenEnable;

    /**
     * The current photo or video capture. It is replaced when the photo/video mode or the
     * continuous-shooting setting changes, and it is also read on the GL thread by
     * FrameRenderListener.drawFrame calls.
     */
    private EditResult mBaseTaken;
    private BottomOverlayManager mCameraBottomController;
    private TakenButton mTakePicBtn;
    private FloatingTakenButton mFloatingTakenButton;
    private FlashAnimationView mFlashAnimationView;
    /**
     * Written on the main thread by the mask transition and read on the GL thread in
     * onDrawFrameAfter. While true, the preview is not revealed again.
     */
    private boolean isMaskTransitioning = false;
    private FrameRenderListener mCameraRecordHelper;
    private SwitchImageButton mFlashButton;
    private SwitchImageButton mTorchButton;
    private SwitchImageButton mResizeButton;
    private View mGridLineView;
    private AutoDismissTextView mDescriptionView;
    private CountDownView mCountDownView;
    private CameraTopView mTopLayout;
    private View mCameraMaskView;
    private CustomCamera mCustomCamera;
    private ExposureCompensationSeekView mCompensationSeekView;
    private WaterMarkLayout waterMarkLayout;
    /**
     * elapsedRealtime of the last accepted shutter tap in milliseconds, used for the 500 ms tap
     * filter in onClick.
     */
    private long recordVideoTime;
    private View mFlashView;
    private HdPreviewHelper hdPreviewHelper;
    private TextView mContinuousShootingCloseBtn;
    private CameraRenderer mCameraRenderer;
    private int mStartFor;

    /**
     * ClickUtil.isValidClick filters repeated taps so that a fast double tap does not start two
     * camera activities.
     */
    public static void open(Context context, int startFor) {
        if (ClickUtil.isValidClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            ActivityLauncher.start(context, intent);
        }
    }

    public static void open(Context context, int startFor, Object edit) {
        if (ClickUtil.isValidClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            // The extra object goes into the in-memory ObjectCacheUtil under KEY_START_FOR_EFFECT,
            // not into the Intent.
            ObjectCacheUtil.put(KEY_START_FOR_EFFECT, edit);
            ActivityLauncher.start(context, intent);
        }
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before the layout is inflated: it registers the renderer helper, prepares the
        // window, keeps the screen on while the camera is shown, and reads mStartFor early so
        // bindView can use it.
        FuDataHelper.getInstance().registerRender();
        StatusBarUtil.prepareWindow(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityUtil.setupWindow(this);
        mStartFor = getIntent().getIntExtra(KEY_START_FOR, START_FOR_NONE);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * The close button is shown only when continuous shooting is on and the current capture is a
     * photo; for example, with the setting on but video mode active it stays gone. When the
     * settings screen changed the setting, a photo capture is rebuilt so the new EditResult is
     * created after the change.
     */
    private void onContinuousShootingPreferenceChanged(boolean fromPreferenceActivity) {
        if (mBaseTaken != null) {
            boolean on = FuDataPreferences.getInstance().getBoolean("continuous_shooting", false);
            if (mContinuousShootingCloseBtn != null) {
                ViewUtil.setGone(mContinuousShootingCloseBtn, !on || !mBaseTaken.isPhoto());
            }
            if (fromPreferenceActivity && mBaseTaken.isPhoto()) {
                mBaseTaken = EditResult.create(true, mOnTakeStateListener);
            }
        }
    }

    private void onThemeChanged(final ThemeInfo info) {
        // Posted so that it runs after layout, when mTopLayout has a measured height. With a
        // transparent top bar the button sits 16 dp below the bar; for example, a 150 px bar at
        // density 3 gives a top margin of 48 + 150 = 198 px.
        mTopLayout.post(() -> {
            // 更新连拍关闭按钮的位置
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mContinuousShootingCloseBtn.getLayoutParams();
            int margin16dp = com.lb.library.DensityUtil.dp2px(ActivityFuCamera.this, 16);
            if (info.isTransparentTop()) {
                marginLayoutParams.topMargin = (margin16dp + mTopLayout.getHeight());
            } else {
                marginLayoutParams.topMargin = margin16dp;
            }
            mContinuousShootingCloseBtn.setLayoutParams(marginLayoutParams);
        });
        ThemeUtil.applyTheme(mContentView, info, this);
        if (mCameraBottomController != null) {
            mCameraBottomController.applyTheme(info);
        }
        // A theme with a top background uses the drawable; otherwise the top bar is left
        // transparent so the preview shows through.
        if (info.hasTopBackground()) {
            mTopLayout.setBackgroundResource(R.drawable.camera_top_layout_bg);
        } else {
            mTopLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        StatusBarUtil.setStatusBarColor(this, info.getStatusBarColor());
    }

    @Override
    public void explainTag(ThemeInfo themeInfo, Object tagObject, final View view) {
        // ThemeUtil.applyTheme is given this activity as the explainer. Views tagged "topImage"
        // swap to shadow icons or the selected state when the top bar is transparent, and the
        // shutter buttons follow the dark/white theme.
        if ("topImage".equals(tagObject)) {
            int id = view.getId();
            if (R.id.camera_home == id) {
                ((ImageView) view).setImageResource(themeInfo.isTransparentTop() ? R.drawable.vector_home_shadow : R.drawable.vector_home);
            } else if (R.id.camera_flash == id || R.id.camera_resize == id) {
                view.setSelected(themeInfo.isTransparentTop());
            } else if (R.id.camera_switch == id) {
                ((ImageView) view).setImageResource(themeInfo.isTransparentTop() ? R.drawable.vector_switch_front_shadow : R.drawable.vector_switch_front);
            } else if (R.id.camera_more == id) {
                ((ImageView) view).setImageResource(themeInfo.isTransparentTop() ? R.drawable.vector_more_shadow : R.drawable.vector_more);
            } else if (R.id.camera_torch == id) {
                view.setSelected(themeInfo.isTransparentTop());
            } else {
                // Any other top icon is tinted with the theme colour for the opposite of the
                // transparent-top flag.
                androidx.core.widget.ImageViewCompat.setImageTintList(((ImageView) view), ColorStateList.valueOf(themeInfo.colorFor(!themeInfo.isTransparentTop())));
            }
        } else if ("shutButton".equals(tagObject)) {
            ((TakenButton) view).setWhiteTheme(!themeInfo.isDarkTheme());
        } else if ("floatShutButton".equals(tagObject)) {
            ((FloatingTakenButton) view).setWhiteTheme(!themeInfo.isDarkTheme());
        }
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // The update check and the exit prompt run only when the "enter_camera" flag is set. The
        // prompt is skipped when the activity is recreated from saved state, so it is not shown
        // twice.
        if (FuDataPreferences.getInstance().getBoolean("enter_camera", false)) {
            UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
            if (savedInstanceState == null) {
                AdHelper.showExitPrompt(ActivityFuCamera.this);
            }
        }
        // 相机
        mCustomCamera = new CustomCamera();
        // 监听相机事件
        mCustomCamera.setCameraListener(this);
        // 重力感应
        mCameraSensorHelper = new CameraSensorHelper(this);
        mCameraSensorHelper.setSensorListener(this);

        // 帧录制
        mCameraRecordHelper = new FrameRenderListener();

        // 拍照
        mBaseTaken = EditResult.create(true, mOnTakeStateListener);

        View spaceView = findViewById(R.id.space_view);
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        // The spacer height is 204 dp plus the status bar height; for example, 612 px + 72 px =
        // 684 px at density 3.
        layoutParams.height = com.lb.library.DensityUtil.dp2px(this, 204) + ScreenUtil.getStatusBarHeight(this);
        spaceView.setLayoutParams(layoutParams);

        // 高斯模糊背景
        mCameraMaskView = findViewById(R.id.blur_image_view);

        // 拍照闪光灯
        mFlashView = findViewById(R.id.front_flash_view);

        // 相机顶部区域
        mTopLayout = findViewById(R.id.camera_top_view);
        mTopLayout.bindView(findViewById(R.id.camera_top_margin_view));
        findViewById(R.id.camera_home).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        mContinuousShootingCloseBtn = findViewById(R.id.continuous_shooting_close_btn);
        mContinuousShootingCloseBtn.setOnClickListener(this);
        // Called with false so that only the close button visibility is set and the capture just
        // created is kept.
        onContinuousShootingPreferenceChanged(false);

        // 取景器视图
        mCameraSurfaceView = findViewById(R.id.fu_base_gl_surface);
        mCameraSurfaceView.setOnCameraGestureListener(this);
        // Keeps the watermark layer the same size as the preview, whose size changes in
        // onResizeSelected. The listener reads waterMarkLayout, which is assigned later in this
        // method, so it relies on layout happening after bindView returns.
        mCameraSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int left1, int top1, int right1, int bottom1) {
                waterMarkLayout.setLayoutParams(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
            }
        });

        // 倒计时视图
        mCountDownView = findViewById(R.id.camera_count_down);

        // 手电筒
        mTorchButton = findViewById(R.id.camera_torch);
        mTorchButton.setOnImageIndexChangedListener(this);

        // 闪光灯
        mFlashButton = findViewById(R.id.camera_flash);
        mFlashButton.setOnImageIndexChangedListener(this);

        // 切换预览比例
        mResizeButton = findViewById(R.id.camera_resize);
        // The stored ratio index is applied without a transition and without writing the
        // preference back.
        int resizeIndex = FuDataPreferences.getInstance().getInt("resize", 0);
        mResizeButton.setDrawableIndex(resizeIndex, false);
        mResizeButton.setOnClickListener(this);
        onResizeSelected(resizeIndex, false);

        // 九宫格辅助线
        mGridLineView = findViewById(R.id.fu_base_grid_line);
        mDescriptionView = findViewById(R.id.fu_base_description);

        // 拍摄/录制按钮
        mTakePicBtn = findViewById(R.id.fu_base_take_pic);
        mTakePicBtn.setOnClickListener(this);

        //拍摄/录制浮动按钮
        mFloatingTakenButton = findViewById(R.id.floating_shutter_button);
        mFloatingTakenButton.bindTakeButton(mTakePicBtn);

        // 拍照闪烁动画
        mFlashAnimationView = findViewById(R.id.flash_anim_view);

        // 聚焦
        mCameraFocusView = findViewById(R.id.photograph_focus);

        mCompensationSeekView = findViewById(R.id.exposure_compensation_seek);

        mCompensationSeekView.setCameraFocusView(mCameraFocusView);

        // 水印
        waterMarkLayout = findViewById(R.id.water_mark_layout);

        FrameLayout bottomContainerView = findViewById(R.id.fu_base_bottom);
        // The overlay manager is given the shutter button and must receive dispatchActivityCreated
        // here and dispatchActivityDestroyed in onDestroy.
        mCameraBottomController = new BottomOverlayManager(this, bottomContainerView, 0, mTakePicBtn);
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.setOverlayChangeListener(this);
        CameraConfigBuilder builder = new CameraConfigBuilder();
        builder.setCameraFacing(CameraFacing.CAMERA_FRONT);
        builder.setCameraType(CameraType.CUSTOM);
        // The factory always returns the same mCustomCamera after giving it the renderer's
        // parameters, so the camera the renderer drives is the one this activity queries for
        // flash, zoom and facing.
        builder.cameraFactory = param -> {
            mCustomCamera.setConfig(param);
            return mCustomCamera;
        };
        mCameraRenderer = new CameraRenderer(mCameraSurfaceView, builder, mCameraRecordHelper);

        // The camera is opened only after the permission is granted. Any denial finishes the
        // activity, because the screen has nothing to show without the camera.
        if (!PermissionHelper.hasPermission(this, AppPermissions.camera())) {
            PermissionHelper.with(this).permission(AppPermissions.camera()).strategy(new PermissionRequestStrategy(3)).request(((granted, denied) -> {
                if (denied.isEmpty()) {
                    onCameraPermissionReady();
                } else {
                    finish();
                }
            }));
        } else {
            onCameraPermissionReady();
        }

        // Chooses the first bottom overlay from the start mode. Every call passes false; any
        // unlisted value, including START_FOR_NONE, falls through to the main overlay.
        if (mStartFor == START_FOR_BEAUTY) {
            mCameraBottomController.showBeautyOverlay(false);
        } else if (mStartFor == START_FOR_FILTER) {
            mCameraBottomController.showEffectOverlay(false);
        } else if (mStartFor == START_FOR_STICKER) {
            mCameraBottomController.showStickerOverlay("sticker", false);
        } else if (mStartFor == START_FOR_AR_MESH) {
            mCameraBottomController.showStickerOverlay("mesh", false);
        } else if (mStartFor == START_FOR_BACKGROUND) {
            mCameraBottomController.showStickerOverlay("background", false);
        } else if (mStartFor == START_FOR_GESTURE) {
            mCameraBottomController.showStickerOverlay("gesture", false);
        } else if (mStartFor == START_FOR_FACE_WRAP) {
            mCameraBottomController.showStickerOverlay("facewrap", false);
        } else {
            mCameraBottomController.showMainOverlay(false);
        }
        hdPreviewHelper = new HdPreviewHelper(this);

        FeatureManager.getInstance().init(getApplicationContext());

    }

    /**
     * 相机权限得到后调用
     */
    private void onCameraPermissionReady() {
        // The permission flag is set on the camera in any case, but the camera is opened here only
        // while the activity is resumed.
        mCustomCamera.setPermissionGranted(true);
        if (mResumed) {
            mCameraRenderer.openCamera();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, displayMetrics);
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    /**
     * Shutter state 0 is treated as idle by onClick and requestCameraSwitch. This listener sets 1
     * for continuous shooting and 2 for video recording.
     */
    private final TakeStateListener mOnTakeStateListener = new TakeStateListener() {

        @Override
        public void onTakeStarted(EditResult result) {
            if (result.isPhoto()) {
                // 拍照
                if (result.isContinuous()) {
                    // 连拍
                    mCameraBottomController.showDownloadOverlay();
                    mTakePicBtn.setState(1);
                } else {
                    mTakePicBtn.setState(0);
                    mFlashAnimationView.startAnimation();
                }
            } else {
                mTakePicBtn.setState(2);
                // Video recording shows the adjust overlay and resets its value and progress to
                // zero.
                mCameraBottomController.showAdjustOverlay(true);
                mCameraBottomController.updateOverlayValue(0, 0);
            }
        }

        @Override
        public void onTakeProgress(EditResult result, long duration) {
            if (result.isContinuous()) {
                mCameraBottomController.updateDownloadProgress(result, duration);
            } else {
                // Non-continuous progress is treated as video and scaled by the maximum duration;
                // for example, 3000 ms of a 15000 ms limit gives 0.2.
                float progress = duration / (float) ((VideoEditResult) result).getMaxDuration();
                mCameraBottomController.updateOverlayValue(duration, progress);
            }
        }

        @Override
        public void onTakeEnded(EditResult result) {
            // The shutter, screen flash and overlays are reset before the result is inspected, so
            // they return to idle even when the shot failed.
            resetTakeState();
            // Only a successful single shot with auto-save off goes to the save screen.
            // mTakenEnable is cleared first so that no new capture can start before the activity
            // resumes.
            if (result.isSucceed() && !result.isContinuous() && !FuDataPreferences.getInstance().getBoolean("auto_save", false)) {
                mTakenEnable = false;
                final ImageEntity imageEntity = result.getEntity();
                if (imageEntity != null) {
                    hdPreviewHelper.setLeaving(true);
                    FUSaveActivity.start(ActivityFuCamera.this, imageEntity, mCameraSurfaceView);
                }
            }
            // The result is released after every ending, whether or not it was handed to the save
            // screen.
            result.release();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each boolean extra from the settings screen triggers only the refresh for that
        // preference; the HD preview is refreshed whenever result data arrives.
        if (requestCode == REQUEST_SETTING) {
            if (data != null) {
                if (data.getBooleanExtra("is_language_changed", false)) {
                    Locale locale;
                    if (FuDataPreferences.getInstance().getBoolean("use_english_key", false)) {
                        locale = Locale.getDefault();
                    } else {
                        locale = new Locale("en", "");
                    }
                    Configuration update = getResources().getConfiguration();
                    update.setLocale(locale);
                    // LocaleList and setLocales exist only from API 24, so older devices get the
                    // single locale set above.
                    if (Build.VERSION.SDK_INT >= 24) {
                        update.setLocales(new LocaleList(locale));
                    }
                    onConfigurationChanged(update);
                    LanguageManager.applyLanguage(this, null);

                    // Strings already cached in views and in the render listener are refreshed by
                    // hand, since this activity is not recreated for the language change.
                    mCameraBottomController.updateStrings();
                    mCameraRecordHelper.updateTrackingText();
                    mContinuousShootingCloseBtn.setText(R.string.setting_timed_burst_primary_text);
                }
                if (data.getBooleanExtra("is_floating_button_changed", false)) {
                    mFloatingTakenButton.onPreferenceChanged();
                }
                if (data.getBooleanExtra("is_vibration_feedback_changed", false)) {
                    mTakePicBtn.setVibrationFeedback(FuDataPreferences.getInstance().getBoolean("vibration_feedback", false));
                }
                if (data.getBooleanExtra("is_continuous_shooting_changed", false)) {
                    onContinuousShootingPreferenceChanged(true);
                }
                if (data.getBooleanExtra("is_path_changed", false)) {
                    mCameraBottomController.getMainOverlay().onDataChanged((ChangeEvent) null);
                }
                hdPreviewHelper.refresh();
            }
        }
    }

    @Subscribe
    public void onPreviewRatioChanged(StickerSelectedEvent event) {
        if (event.getRatioIndex() != mResizeButton.getDrawableIndex()) {
            FuDataPreferences.getInstance().putInt("resize", event.getRatioIndex());
            if (isSurfaceViewPrepared()) {
                onResizeSelected(event.getRatioIndex(), true);
            } else {
                mMainHandler.removeCallbacks(mChangePreviewRatioTask);
                mMainHandler.postDelayed(mChangePreviewRatioTask, 300);
            }
        }
    }


    /**
     * Reads the ratio from the preference on each run, so several quick changes end with the last
     * one, and reposts itself every 300 ms until the preview is visible.
     */
    private final Runnable mChangePreviewRatioTask = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceViewPrepared()) {
                int ratio = FuDataPreferences.getInstance().getInt("resize", 0);
                onResizeSelected(ratio, true);
            } else {
                mMainHandler.postDelayed(this, 300);
            }
        }
    };

    /**
     * The main-looper handler on which all delayed shutter, ratio and UI work is posted, including
     * the posts made from the GL thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onOrientationSensorChanged(int orientation, int rawOrientation) {
        // An orientation of -1 is ignored, and the renderer keeps its last orientation.
        if (orientation != -1) {
            mCameraRenderer.setOrientation(orientation);
        }
    }


    /**
     * Maps the "timer" preference to milliseconds: 1 gives 3000, 2 gives 5000, 3 gives 10000, and
     * any other value gives 0, which means no countdown.
     */
    private int getCountDownTime() {
        int delayCamera = FuDataPreferences.getInstance().getInt("timer", 0);
        if (delayCamera == 3) {
            return 10000;
        } else if (delayCamera == 2) {
            return 5000;
        } else if (delayCamera == 1) {
            return 3000;
        }
        return 0;
    }


    @Override
    public void onCameraFocus(boolean isSupported, boolean aeLock) {
        FeatureManager.getInstance().resetFocus();
        // With the "focus_shoot" preference, a completed focus in photo mode fires a shot 300 ms
        // later, but not while the more-options popup is open or the exposure lock is on.
        if (mBaseTaken.isPhoto() && FuDataPreferences.getInstance().getBoolean("focus_shoot", false)) {
            if (PopupCameraMore.getShowingPopup() == null && !aeLock) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTaken();
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onCameraOpened() {
        // Camera callbacks may arrive off the main thread, so the flash button is set up on the UI
        // thread without animation.
        runOnUiThread(() -> setupFlash(false));
    }

    @Override
    public void onCameraChanged(CameraFacing opened, int degrees) {
        // A camera change resets the exposure slider to 0.5f, the same value set after each focus
        // tap.
        runOnUiThread(() -> mCompensationSeekView.setExposureCompensation(0.5f));
    }

    @Override
    public void onImageIndexChanged(SwitchImageButton sib, int position, boolean forUser) {
        // On the front camera, position 0 enables the light sensor that startTaken uses to decide
        // on a screen flash. User changes are stored under "flash" for the front camera and
        // "torch" for the back camera, and position 1 turns the torch on when the hardware has a
        // flash.
        if (mFlashButton == sib) {
            boolean frontCamera = mCustomCamera.isFrontCamera();
            if (frontCamera) {
                mCameraSensorHelper.setLightSensorEnabled(position == 0);
            }
            if (forUser) {
                FuDataPreferences.getInstance().putInt((frontCamera) ? "flash" : "torch", position);
                if (mCustomCamera.hasFlash()) {
                    mCustomCamera.setTorchEnabled(position == 1);
                }
            }
        } else if (sib == mTorchButton) {
            // The record-time torch button writes its choice back into the flash button without
            // animation and stores it under "torch".
            if (forUser) {
                mFlashButton.setDrawableIndex(position, false);
                FuDataPreferences.getInstance().putInt("torch", position);
                mCustomCamera.setTorchEnabled(position == 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With "volume_pick" enabled, either volume key acts as a shutter tap and the key event is
        // consumed, so the volume does not change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && FuDataPreferences.getInstance().getBoolean("volume_pick", false)) {
            mTakePicBtn.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops rendering, the sensors and the HD preview, and stopTaken cancels any countdown,
        // pending screen-flash start or running capture.
        super.onPause();
        if (mCameraRenderer != null) {
            mCameraRenderer.onPause();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.stop();
        }
        hdPreviewHelper.setActive(false);
        stopTaken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRenderer != null) {
            mCameraRenderer.onResume();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.start();
        }
        hdPreviewHelper.setActive(true);
        // Re-registers with the camera session, reapplies the grid-line preference, hides a
        // leftover screen flash and allows capturing again after the save screen.
        CameraSession.getInstance().register(this, false);
        onGridLinePreferenceChanged();
        mFlashView.setVisibility(View.GONE);
        mTakenEnable = true;
    }

    @Override
    public void showDescription(String text) {
        // Null or empty text hides the description; any other text is shown with a duration of 0,
        // whereas the tracking hint uses 2000.
        if (TextUtils.isEmpty(text)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(text, 0);
        }

    }

    public void onGridLinePreferenceChanged() {
        // The grid is switched with alpha rather than visibility, so its layout never changes.
        if (FuDataPreferences.getInstance().getBoolean("reference_line", false)) {
            mGridLineView.setAlpha(1.0f);
        } else {
            mGridLineView.setAlpha(0.0f);
        }
    }

    @Override
    public void onBottomOverlayChanged(int overlay) {
        boolean torch = mCustomCamera.canShowTorch();
        // The save, record, count-down and continuous-shooting overlays hide the top bar. The
        // record overlay shows a separate torch button, aligned to the top bar's padding, that
        // starts from the flash button's on/off state. The continuous-shooting overlay also hides
        // the continuous-shooting close button.
        if (overlay == BaseBottomOverlay.OVERLAY_SAVE || overlay == BaseBottomOverlay.OVERLAY_VIDEO_RECORD || overlay == BaseBottomOverlay.OVERLAY_COUNT_DOWN || overlay == BaseBottomOverlay.OVERLAY_CONTINUOUS_SHOOTING) {
            mTopLayout.setVisibility(View.INVISIBLE);
            if (overlay == BaseBottomOverlay.OVERLAY_VIDEO_RECORD) {
                if (torch) {
                    mTorchButton.setVisibility(View.VISIBLE);
                    // The torch starts on only when the flash button is at index 1; any other
                    // index, such as 2, starts it at 0.
                    mTorchButton.setDrawableIndex(mFlashButton.getDrawableIndex() != 1 ? 0 : 1, false);
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) mTorchButton.getLayoutParams();
                    constraintLayoutParams.topMargin = mTopLayout.getPaddingTop();
                    mTorchButton.setLayoutParams(constraintLayoutParams);
                } else {
                    mTorchButton.setVisibility(View.INVISIBLE);
                }
            } else if (overlay == BaseBottomOverlay.OVERLAY_CONTINUOUS_SHOOTING) {
                mContinuousShootingCloseBtn.setVisibility(View.GONE);
            }
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            // The torch button is hidden again only when it could be shown at all, and the close
            // button is re-evaluated from the preference.
            if (torch) {
                mTorchButton.setVisibility(View.INVISIBLE);
            }
            onContinuousShootingPreferenceChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        // The pending ratio retry is removed first so that it cannot run after the renderer is
        // released. RotateManager is released after super.onDestroy.
        mMainHandler.removeCallbacks(mChangePreviewRatioTask);
        if (mCameraRenderer != null) {
            mCameraRenderer.release();
        }
        CameraSession.getInstance().unregister(this);
        FeatureManager.getInstance().release();
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        DownloadObserver.release();
        PopupManager.releasePopupWindow();
        super.onDestroy();
        RotateManager.getInstance().release();
    }

    /**
     * Position 0 is photo mode and any other position is video. The old capture is stopped and
     * detached from the listener before it is replaced, so its late callbacks cannot touch the new
     * state.
     */
    public void onCenterIndexChanged(int position, boolean fromUser) {
        if (LibConfig.DEBUG) {
            Log.e("FUCameraActivity", "onCenterIndexChanged: index:" + position);
        }
        if (mBaseTaken != null) {
            mBaseTaken.stop();
            mBaseTaken.setTakeStateListener(null);
        }
        boolean isPhoto = position == 0;
        mFloatingTakenButton.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
        mBaseTaken = EditResult.create(isPhoto, mOnTakeStateListener);
        onContinuousShootingPreferenceChanged(false);
        // The flash button is rebuilt with animation because its drawables differ between photo
        // and video on the front camera.
        setupFlash(true);
        waterMarkLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCameraFocus(float event_x, float event_y) {
        // The save overlay ignores focus taps entirely.
        int type = mCameraBottomController.getTopOverlayType();
        if (type == BaseBottomOverlay.OVERLAY_SAVE) {
            return;
        }
        // A tap that an overlay consumes as a back action does not focus. isFilm is therefore
        // false whenever requestFocus is reached.
        boolean isFilm = mCameraBottomController.handleBackPressed();
        if (isFilm) {
            return;
        }
        int width = mCameraSurfaceView.getWidth();
        int height = mCameraSurfaceView.getHeight();
        int focusViewWidth = mCameraFocusView.getFocusWidth();
        mCustomCamera.requestFocus(event_x, event_y, width, height, focusViewWidth, isFilm, this);
        mCameraFocusView.showCameraFocus(event_x, event_y);
        mCompensationSeekView.show();
        // Every focus tap shows the exposure slider reset to 0.5f next to the focus ring.
        mCompensationSeekView.setExposureCompensation(0.5f);
    }

    @Override
    public void requestCameraSwitch() {
        // Switching is allowed only while the shutter is idle. The preview is hidden under the
        // mask transition and is revealed again by onDrawFrameAfter once a preview frame from the
        // new camera arrives.
        if (mTakePicBtn.getState() == 0) {
            prepareMaskChangedTransition();
            mCameraRenderer.switchCamera();
        }
    }


    @Override
    public void requestCameraZoom(float scale) {
        // Zoom requests are dropped when the camera reports no zoom support.
        if (mCustomCamera.isZoomSupported()) {
            mCustomCamera.setZoom(scale);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_home) {
            AndroidUtil.start(ActivityFuCamera.this, MainActivity.class);
            AndroidUtil.end(ActivityFuCamera.this);
        } else if (v.getId() == R.id.camera_switch) {
            requestCameraSwitch();
        } else if (v.getId() == R.id.camera_more) {
            PopupCameraMore.show(ActivityFuCamera.this, v);
        } else if (v.getId() == R.id.continuous_shooting_close_btn) {
            // Removing the preference turns continuous shooting off; passing true rebuilds the
            // photo capture for the new setting.
            FuDataPreferences.getInstance().remove("continuous_shooting");
            onContinuousShootingPreferenceChanged(true);
        } else if (v.getId() == R.id.fu_base_take_pic) {
            int state = mTakePicBtn.getState();
            long current = SystemClock.elapsedRealtime();
            boolean recordModel = mTakePicBtn.isRecordModel();
            // Both modes use the same 500 ms threshold, and the flag is true when more than 500 ms
            // passed since the last accepted tap. For example, taps at 1000 and 1300 ms accept
            // only the first; an accepted tap starts a shot when the shutter is idle and stops it
            // otherwise.
            boolean isTooFrequent = recordModel ? (current - recordVideoTime) > 500 : (current - recordVideoTime) > 500;
            if (isTooFrequent) {
                recordVideoTime = current;
                if (state == 0) {
                    startTaken();
                } else {
                    stopTaken();
                }
            }
        } else if (R.id.camera_resize == v.getId()) {
            // The ratio popup opens only while the preview is visible, not during a mask
            // transition.
            if (isSurfaceViewPrepared()) {
                PopupCameraResize.show(ActivityFuCamera.this, v);
            }
        }
    }

    public boolean isSurfaceViewPrepared() {
        // Alpha is exactly 1 only after onDrawFrameAfter has revealed the preview;
        // prepareMaskChangedTransition sets it to 0.
        return mCameraSurfaceView != null && mCameraSurfaceView.getAlpha() == 1;
    }

    @Override
    public void onBackPressed() {
        // An open overlay handles back first; otherwise the main screen is started and this
        // activity ends.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    public void onResizeSelected(int index, boolean prepareForTransition) {
        // On screens no taller than 4:3, index 0 is replaced by 1; for example, 1024/768 =
        // 1.3333334 remaps to 1, while 2340/1080 ≈ 2.17 keeps 0.
        if ((float) App.screenHeight / App.screenWidth <= 1.3333334f) {
            // 屏幕不高于4:3时不提供第0项比例
            if (index == 0) {
                mResizeButton.setDrawable(1);
                index = 1;
            }
        }
        // A user change runs the mask transition, stores the index and updates the sticker ratio
        // and the button. The initial call from bindView only sets the camera ratio and surface
        // size, whose returned theme is applied either way.
        if (prepareForTransition) {
            prepareMaskChangedTransition();
            FuDataPreferences.getInstance().putInt("resize", index);
            mCustomCamera.setPreviewRatio(index);
            onThemeChanged(mCameraSurfaceView.setSurfaceViewSize(index));
            FuDataHelper.getInstance().checkStickerRatio(ActivityFuCamera.this, 0, index);
            mResizeButton.setDrawableIndex(index, false);
        } else {
            mCustomCamera.setPreviewRatio(index);
            onThemeChanged(mCameraSurfaceView.setSurfaceViewSize(index));
        }
    }


    /**
     * Animates the blur mask to its new bounds over 300 ms and hides the preview. The flag set
     * here is cleared when the transition ends or is cancelled, after which the next camera frame
     * reveals the preview.
     */
    public void prepareMaskChangedTransition() {
        isMaskTransitioning = true;
        Transition changeBounds = new ChangeBounds();
        changeBounds.addTarget(mCameraMaskView);
        changeBounds.setDuration(300);
        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                isMaskTransitioning = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                isMaskTransitioning = false;
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
        TransitionManager.beginDelayedTransition((ViewGroup) mContentView, changeBounds);
        if (mCameraSurfaceView.getAlpha() > 0) {
            mCameraSurfaceView.setAlpha(0.0f);
        }
    }

    private void setupFlash(boolean showAnimation) {
        // The back camera uses torch drawables stored under "torch" with default 0, and the button
        // is shown only if the hardware has a flash. The front camera in photo mode always shows
        // flash drawables stored under "flash" with default 2. The front camera in video mode
        // shows torch drawables from "flash" with default 0, only when a flash exists.
        boolean frontCamera = mCustomCamera.isFrontCamera();
        if (!frontCamera) {
            mFlashButton.setVisibility(mCustomCamera.hasFlash() ? View.VISIBLE : View.GONE);
            mFlashButton.setDrawableResArray(R.array.torch_image_array);
            mFlashButton.setShadowDrawableResArray(R.array.torch_shadow_image_array);
            mFlashButton.setDrawableIndex(FuDataPreferences.getInstance().getInt("torch", 0), showAnimation);
        } else {
            if (mBaseTaken.isPhoto()) {
                mFlashButton.setVisibility(View.VISIBLE);
                mFlashButton.setDrawableResArray(R.array.flash_image_array);
                mFlashButton.setShadowDrawableResArray(R.array.flash_shadow_image_array);
                mFlashButton.setDrawableIndex(FuDataPreferences.getInstance().getInt("flash", 2), showAnimation);
            } else {
                if (mCustomCamera.hasFlash()) {
                    mFlashButton.setVisibility(View.VISIBLE);
                    mFlashButton.setDrawableResArray(R.array.torch_image_array);
                    mFlashButton.setShadowDrawableResArray(R.array.torch_shadow_image_array);
                    mFlashButton.setDrawableIndex(FuDataPreferences.getInstance().getInt("flash", 0), showAnimation);
                } else {
                    mFlashButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean isRecordModel() {
        return mTakePicBtn.isRecordModel();
    }

    /*
     * 录制视频的 GL 封装，在 GL 线程执行
     * */
    private final class FrameRenderListener implements RenderListener {
        private int surfaceWidth;
        private int surfaceHeight;
        private int frameWidth;
        private int frameHeight;
        private float[] transformMatrix;
        /**
         * -1 means the tracking state is not yet known; onSurfaceCreated sets it to 1.
         */
        private int lastTrackingState = -1;
        private final FuDataHelper faceTracker = FuDataHelper.getInstance();
        /**
         * Cached tracking hint text, refreshed by updateTrackingText after a language change.
         */
        private String mTrackingText = getString(R.string.fu_base_is_tracking_text);

        public void updateTrackingText() {
            mTrackingText = getString(R.string.fu_base_is_tracking_text);
        }

        @Override
        public void onRenderAfter(RenderFrame renderFrame, RenderTarget renderTarget) {
            RenderFrame.Texture texture = renderFrame.getTexture();
            if (texture != null && texture.getTextureId() > 0) {
                if (surfaceWidth != 0 && surfaceHeight != 0) {
                    if (transformMatrix == null || frameWidth != texture.getWidth() || frameHeight != texture.getHeight()) {
                        frameWidth = texture.getWidth();
                        frameHeight = texture.getHeight();
                        transformMatrix = DisplayUtil.computeTransform(surfaceWidth, surfaceHeight, frameWidth, frameHeight);
                    }
                    mBaseTaken.drawFrame(texture.getTextureId(), transformMatrix, DisplayUtil.IDENTITY_MATRIX, surfaceWidth, surfaceHeight);
                }
            }
        }

        @Override
        public void onSurfaceCreated() {
            lastTrackingState = 1;
            faceTracker.initializeData(0);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            // Clearing the matrix makes the next rendered frame recompute it for the new surface
            // size.
            transformMatrix = null;
        }

        @Override
        public void onSurfaceDestroy() {
            faceTracker.release();
        }

        @Override
        public void onRenderBefore(RenderRequest request) {
            faceTracker.adjustCameraSettings(request);
        }

        @Override
        public void onDrawFrameAfter() {
            // One or more faces counts as tracked. After surface creation the state starts at 1,
            // so the first frame with no face shows the hint for 2000 ms and a later face
            // dismisses it; only changes are posted.
            int currentTrackingState = faceTracker.getFaceCount() > 0 ? 1 : 0;
            if (lastTrackingState != currentTrackingState) {
                if (!(lastTrackingState == -1 && currentTrackingState == 0)) {
                    lastTrackingState = currentTrackingState;
                    mMainHandler.post(() -> {
                        if (currentTrackingState == 1) {
                            mDescriptionView.dismissByText(mTrackingText);
                        } else {
                            mDescriptionView.setTextAndShow(mTrackingText, 2000);
                        }
                    });
                }
            }
            // While no transition runs and the preview is hidden, the first real camera frame
            // posts the reveal. Setting the flag in the posted task stops later frames from
            // posting again until the next transition ends.
            if (!isMaskTransitioning) {
                if (mCameraSurfaceView.getAlpha() != 1 && mCameraRenderer.isCameraPreviewFrame()) {
                    mMainHandler.post(() -> {
                        isMaskTransitioning = true;
                        if (mCameraSurfaceView.getAlpha() != 1) {
                            mCameraSurfaceView.setAlpha(1f);
                        }
                    });
                }
            }
        }
    }

    public BottomOverlayManager getCameraBottomController() {
        return mCameraBottomController;
    }

    public CameraRenderer getCameraRenderer() {
        return mCameraRenderer;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    /**
     * Fills in the capture's facing, picture size from the camera session, sensor orientation and
     * watermark bitmap at the moment of capture, then starts it and clears the pending flag so the
     * next start is allowed.
     */
    private final Runnable startTakeCallback = new Runnable() {
        @Override
        public void run() {
            if (LibConfig.DEBUG) {
                Log.e("TakeDebug", "startTaken :333");
            }
            mBaseTaken.setFrontCamera(mCustomCamera.isFrontCamera());
            mBaseTaken.setPictureSize(CameraSession.getInstance().getWidth(), CameraSession.getInstance().getHeight());
            mBaseTaken.setOrientation(mCameraSensorHelper.getOrientation());
            mBaseTaken.setWatermark(waterMarkLayout.getBitmap());
            mBaseTaken.start();
            isTakeCallbackHandler = false;
        }
    };

    /**
     * Any storage permission the mode needs is requested first, and the method returns without
     * shooting, so the user must tap again after granting. Video with auto-save needs both the
     * storage set and the storage permission; photo with auto-save, and continuous photo without
     * it, need the storage set; video without auto-save needs the storage permission.
     */
    public void startTaken() {
        if (LibConfig.DEBUG) {
            Log.e("TakeDebug", "startTaken mCountDownView.isRunning():" + mCountDownView.isRunning());
            Log.e("TakeDebug", "startTaken mBaseTaken.isTaking():" + mBaseTaken.isTaking());
            Log.e("TakeDebug", "startTaken !mCameraRenderer.isCameraPreviewFrame():" + !mCameraRenderer.isCameraPreviewFrame());
            Log.e("TakeDebug", "startTaken !mTakenEnable:" + !mTakenEnable);
            Log.e("TakeDebug", "startTaken isTakeCallbackHandler:" + isTakeCallbackHandler);
        }
        if (FuDataPreferences.getInstance().getBoolean("auto_save", false)) {
            if (isRecordModel()) {
                boolean hasPermission = PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS) || hasSelectedPermission();
                boolean isGranted = PermissionHelper.hasPermission(this, AppPermissions.storage());
                if (!hasPermission || !isGranted) {
                    if (!hasPermission && !isGranted) {
                        List<IPermission> permissions = new ArrayList<>(STORAGE_PERMISSIONS);
                        permissions.add(AppPermissions.storage());
                        PermissionHelper.with(this).permissions(permissions).strategy(new PermissionRequestStrategy(7)).request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                MediaManager.getInstance().rescan();
                            } else if (denied.contains(AppPermissions.storage()) && !granted.isEmpty()) {
                                MediaManager.getInstance().rescan();
                            }
                        });
                    } else if (!hasPermission) {
                        PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                MediaManager.getInstance().rescan();
                            }
                        });
                    } else {
                        PermissionHelper.with(this).permission(AppPermissions.storage()).strategy(new PermissionRequestStrategy(4)).request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                // Once the storage permission is granted, the main overlay is
                                // switched back into record mode.
                                mCameraBottomController.getMainOverlay().setRecordModel(true);
                            }
                        });
                    }
                    return;
                }
            } else if (!hasSelectedPermission() && !PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
                PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((granted, denied) -> {
                    if (denied.isEmpty()) {
                        MediaManager.getInstance().rescan();
                    }
                });
                return;
            }
        } else if (isRecordModel()) {
            if (!PermissionHelper.hasPermission(this, AppPermissions.storage())) {
                PermissionHelper.with(this).permission(AppPermissions.storage()).strategy(new PermissionRequestStrategy(4)).request((granted, denied) -> {
                    if (denied.isEmpty()) {
                        mCameraBottomController.getMainOverlay().setRecordModel(true);
                    }
                });
                return;
            }
        } else if (FuDataPreferences.getInstance().getBoolean("continuous_shooting", false) && !hasSelectedPermission() && !PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
            PermissionHelper.with(ActivityFuCamera.this).permissions(STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((granted, denied) -> {
                if (denied.isEmpty()) {
                    MediaManager.getInstance().rescan();
                }
            });
            return;
        }
        // A shot starts only with no countdown running, no capture in progress, a camera frame
        // already shown, capturing enabled, and no earlier start still pending.
        if (!mCountDownView.isRunning() && !mBaseTaken.isTaking() && mCameraRenderer.isCameraPreviewFrame() && mTakenEnable && !isTakeCallbackHandler) {
            if (LibConfig.DEBUG) {
                Log.e("TakeDebug", "startTaken :222");
            }
            isTakeCallbackHandler = true;
            // A non-zero timer puts the shutter into state 1 and shows the watermark overlay
            // during the countdown.
            if (getCountDownTime() > 0) {
                mTakePicBtn.setState(1);
                mCameraBottomController.showWatermarkOverlay(true);
            }
            mCountDownView.countDown(getCountDownTime(), () -> {
                // For the front camera, continuous shooting starts at once. Otherwise index 1
                // without a hardware flash, or index 0 in low light, lights the screen flash
                // (photo mode only) and delays the start by 500 ms. The back camera always starts
                // at once.
                if (mCustomCamera.isFrontCamera()) {
                    if (FuDataPreferences.getInstance().getBoolean("continuous_shooting", false)) {
                        startTakeCallback.run();
                        return;
                    }
                    int fill = mFlashButton.getDrawableIndex();
                    if ((fill == 1 && !mCustomCamera.hasFlash()) || (fill == 0 && mCameraSensorHelper.isLowLight())) {
                        if (!mTakePicBtn.isRecordModel()) {
                            hdPreviewHelper.raiseBrightness();
                            mFlashView.setVisibility(View.VISIBLE);
                        }
                        mMainHandler.postDelayed(startTakeCallback, 500);
                        return;
                    }
                    startTakeCallback.run();
                } else {
                    startTakeCallback.run();
                }
            });
        }
    }

    /**
     * True from the moment startTaken accepts a shot until startTakeCallback runs or stopTaken
     * clears it; it blocks a second start in between.
     */
    private boolean isTakeCallbackHandler;

    /**
     * Undoes the front screen flash set up in startTaken and returns the shutter and the bottom
     * overlays to idle.
     */
    private void resetTakeState() {
        // The visible flash view marks that brightness was raised, so brightness is restored only
        // once.
        if (mFlashView.getVisibility() == View.VISIBLE) {
            mFlashView.setVisibility(View.GONE);
            hdPreviewHelper.restoreBrightness();
        }
        mTakePicBtn.setState(0);
        mCameraBottomController.popOverlaysOnBack();
    }

    /**
     * Called on pause and for a shutter tap while not idle. A running countdown is cancelled and
     * the overlays popped; otherwise a pending delayed start is dropped and the capture is
     * stopped. The pending flag is cleared in both cases.
     */
    public void stopTaken() {
        if (mCountDownView.isRunning()) {
            mCameraBottomController.popOverlaysOnBack();
            mCountDownView.cancel();
            mTakePicBtn.setState(0);
        } else {
            if (isTakeCallbackHandler) {
                // A start still waiting out the screen-flash delay is dropped, and its flash and
                // shutter state undone as onTakeEnded would.
                mMainHandler.removeCallbacks(startTakeCallback);
                resetTakeState();
            }
            mBaseTaken.stop(); // 停止拍摄或停止录制
        }
        isTakeCallbackHandler = false;
    }
}
