/*
 * Settings screen for the camera app: bindView wires the preference rows, onClick and
 * onPreferenceChanged react to user input, and onBackPressed reports to the caller which settings
 * changed. interceptBeforeSetContentView takes a snapshot of the language, floating shutter,
 * vibration and continuous-shooting flags and the root path before the layout is set, and
 * onBackPressed compares that snapshot with the current stored values. SD card access runs from
 * grantSdcardPermission through the system document-tree picker into onActivityResult, and
 * setSdcardEnable keeps the SD card and storage-path rows consistent on each resume. Switching
 * language rebuilds the content view in place, and scrollTopPosition carries the scroll offset
 * across that rebuild. The new-app badge is refreshed through the AppWallData listener while the
 * window is attached.
 */
package com.prisario.camera.activity;

import permission.PermissionHelper;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import executor.BackgroundExecutor;

import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.camera.view.AppWallSettingCountView;
import com.prisario.camera.view.SettingScrollView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.SdkVersionUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.Locale;

import media.MediaDataEvent;

import locale.LanguageManager;

import permission.PermissionRequestStrategy;

import account.AccountManager;

import album.AlbumIdResolver;

import photo.beauty.sticker.ar.camera.R;

import permission.AppPermissions;

import app.common.AdHelper;
import app.common.DialogStyles;
import app.common.FuDataPreferences;

import com.prisario.camera.gallery.module.media.ImageDbManager;

import w5.AppWallData;

import bus.EventBus;

public class FUSettingsActivity extends BaseActivity implements View.OnClickListener, PreferenceItemView.OnPreferenceChangedListener, AppWallData.OnDataChangedListener {
    /**
     * Request code for the document-tree picker started by grantSdcardPermission; onActivityResult
     * matches it.
     */
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;
    /**
     * Request code passed to SelectFolderActivity; onActivityResult reads the chosen folder under
     * this code.
     */
    private static final int REQUEST_CODE_FOR_SELECT_FOLDER = 2;
    /**
     * Badge showing the new-app count; it stays null until bindView finds it, so onDataChanged
     * checks for null.
     */
    private AppWallSettingCountView mAppNum;
    private PreferenceItemView mContinuousShootingCountItemView;
    private PreferenceItemView mContinuousShootingItemView;
    private PreferenceItemView mContinuousShootingTimeItemView;
    private PreferenceItemView mHideUpdateReminderItemView;
    private PreferenceItemView mLanguageOptionsItemView;
    private PreferenceItemView mLocationItemView;
    private PreferenceItemView mLocationStampItemView;
    /**
     * The old* fields are written once in interceptBeforeSetContentView and compared only in
     * onBackPressed.
     */
    private boolean oldContinuousShootingBtn;
    private boolean oldFloatingShutterBtn;
    private String oldRootPath;
    private boolean oldUseEnglish;
    private boolean oldVibrationFeedbackBtn;
    private PreferenceItemView mSdcardItemView;
    private PreferenceItemView mStorageItemView;
    private PreferenceItemView mTimeStampItemView;
    /**
     * Scroll offset saved just before a language rebuild; bindView restores it only when it is
     * nonzero.
     */
    private int scrollTopPosition;
    private SettingScrollView mContentScrollView;

    /**
     * Shows a dialog built from the camera_sdcard_accredit layout. Confirm closes the dialogs
     * through CommenBaseDialog.dismissAll and opens the OPEN_DOCUMENT_TREE picker. Cancel only
     * closes the dialogs.
     */
    public void grantSdcardPermission() {
        View view = getLayoutInflater().inflate(R.layout.camera_sdcard_accredit, null);
        CommenMaterialDialog.DialogParams builder = DialogStyles.createCameraDialog(this);
        builder.contentView = view;
        // Top, left and right padding are zeroed so the inflated view fills the dialog width;
        // bottom padding keeps whatever createCameraDialog set.
        builder.contentPaddingTop = 0;
        builder.contentPaddingLeft = 0;
        builder.contentPaddingRight = 0;
        builder.title = getString(R.string.libfile_accredit_title);
        builder.positiveButtonText = getString(R.string.libfile_dialog_confirm);
        builder.negativeButtonText = getString(R.string.libfile_dialog_cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                // onActivityResult handles this request code.
                FUSettingsActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_SD_CARD_PERMISSION);
            }
        };
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
            }
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        // Each flag defaults to false when unset, so an absent key and an explicit false compare
        // as equal in onBackPressed.
        this.oldUseEnglish = FuDataPreferences.getInstance().getBoolean("use_english_key", false);
        this.oldFloatingShutterBtn = FuDataPreferences.getInstance().getBoolean("float_shutter_button", false);
        this.oldVibrationFeedbackBtn = FuDataPreferences.getInstance().getBoolean("vibration_feedback", false);
        this.oldContinuousShootingBtn = FuDataPreferences.getInstance().getBoolean("continuous_shooting", false);
        this.oldRootPath = AccountManager.getRootPath();
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_setting;
    }

    /**
     * Does nothing, so a call to recreate() leaves this activity and its views as they are; the
     * language switch in onClick rebuilds the views through prepareContentView instead.
     */
    @Override
    public void recreate() {
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Folder picker result. An empty path leaves the stored path unchanged.
        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                String path = intent.getData().getPath();
                if (!TextUtils.isEmpty(path)) {
                    FuDataPreferences.getInstance().putString("storage_path", path);
                    this.mStorageItemView.setSummary(path);
                    // The path is stored before the event is posted, so code that reads
                    // storage_path when handling the event gets the new value.
                    EventBus.getDefault().post(new MediaDataEvent());
                }
            }
        } else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode && intent != null) {
            Uri data = intent.getData();
            try {
                if (AccountManager.isSdcardUri(data)) {
                    // Read and write access is persisted so the tree stays writable after
                    // restarts. Any exception here, or from the checks after it, shows the failure
                    // toast.
                    getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Permission is checked again after it is taken. If it holds, the switch turns
                    // on, a success toast shows, the beauty album is unhidden and the method
                    // returns. Otherwise the switch turns off and the generic failure toast shows.
                    if (AccountManager.hasSdcardPermission()) {
                        this.mSdcardItemView.getPreference().setValue(Boolean.TRUE);
                        ToastUtil.show(this, R.string.sdcard_path_tip_success);
                        updateAlbumHide();
                        return;
                    }
                    this.mSdcardItemView.getPreference().setValue(Boolean.FALSE);
                    ToastUtil.show(this, R.string.failed);
                }
            } catch (Exception e) {
                ToastUtil.show(this, R.string.sdcard_path_tip_failed);
            }
        }
    }

    /**
     * Refreshes the badge at once, then registers for later changes; onDetachedFromWindow removes
     * the same listener, so registration follows window attachment.
     */
    @Override
    public void onAttachedToWindow() {
        onDataChanged();
        AppWallManager.getInstance().addDataChangedListener(this);
        super.onAttachedToWindow();
    }

    /**
     * Each flag is true when the stored value differs from the snapshot. For example,
     * use_english_key false on entry and true now gives is_language_changed true. The path flag
     * compares the current root path with oldRootPath using equals.
     */
    @Override
    public void onBackPressed() {
        boolean pathChanged = false;
        boolean languageChanged = this.oldUseEnglish != FuDataPreferences.getInstance().getBoolean("use_english_key", false);
        boolean floatingButtonChanged = this.oldFloatingShutterBtn != FuDataPreferences.getInstance().getBoolean("float_shutter_button", false);
        boolean vibrationChanged = this.oldVibrationFeedbackBtn != FuDataPreferences.getInstance().getBoolean("vibration_feedback", false);
        boolean continuousShootingChanged = this.oldContinuousShootingBtn != FuDataPreferences.getInstance().getBoolean("continuous_shooting", false);
        if (!AccountManager.getRootPath().equals(this.oldRootPath)) {
            pathChanged = true;
        }
        Intent intent = new Intent();
        intent.putExtra("is_language_changed", languageChanged);
        intent.putExtra("is_floating_button_changed", floatingButtonChanged);
        intent.putExtra("is_vibration_feedback_changed", vibrationChanged);
        intent.putExtra("is_continuous_shooting_changed", continuousShootingChanged);
        intent.putExtra("is_path_changed", pathChanged);
        // Result code 1 is set before super.onBackPressed so the result is already in place when
        // the activity finishes.
        setResult(1, intent);
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id. Any id not listed, such as the toolbar navigation
     * button that bindView wires to this listener, falls to default and acts as back.
     */
    @Override
    public void onClick(View view) {
        boolean oldValue = false;

        boolean sdcardAvailable = true;
        switch (view.getId()) {
            case R.id.setting_item_feedback:
                AndroidUtil.start(this, ActivityFeedback.class);
                return;
            case R.id.setting_item_hide_update_reminder:
                // The new value is the inverse of what UpdateManager currently reports; the select
                // box is then set to match it.
                boolean hidden = !UpdateManager.getInstance().isUpdateReminderHidden();
                UpdateManager.getInstance().setUpdateReminderHidden(hidden);
                this.mHideUpdateReminderItemView.getSelectBox().setSelected(hidden);
                return;
            case R.id.setting_item_new_version:
                UpdateManager.getInstance().checkVersion(this);
                return;
            case R.id.setting_language_options:
                // The stored preference is flipped first. With oldValue false it becomes true and
                // the configuration gets Locale.getDefault(). With oldValue true it becomes false
                // and the configuration gets English with an empty country.
                oldValue = this.mLanguageOptionsItemView.getPreference().getBooleanValue();
                this.mLanguageOptionsItemView.getPreference().setValue(Boolean.valueOf(!oldValue));
                LanguageManager.refreshLanguage(this);
                Locale locale = !oldValue ? Locale.getDefault() : new Locale("en", "");
                Configuration configuration = getResources().getConfiguration();
                configuration.setLocale(locale);
                // setLocales and LocaleList need API 24; older versions rely on setLocale alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.setLocales(new LocaleList(locale));
                }
                // This activity's onConfigurationChanged pushes the configuration into Resources,
                // so string lookups during the rebuild below use the new locale.
                onConfigurationChanged(configuration);
                LanguageManager.applyLanguage(this, null);
                // Top and bottom padding are read from mContentView before the rebuild and set
                // back on it afterwards, with left and right forced to 0.
                int paddingTop = this.mContentView.getPaddingTop();
                int paddingBottom = this.mContentView.getPaddingBottom();
                // Rebuild the views in the new language and restore the scroll position afterwards
                this.scrollTopPosition = this.mContentScrollView.getScrollTopPosition();
                prepareContentView(new Bundle());
                this.mContentView.setPadding(0, paddingTop, 0, paddingBottom);
                // Uses the same rule as onResume: the SD card row stays enabled only when
                // sdcardPath is non-empty and document trees are supported.
                if (TextUtils.isEmpty(AccountManager.sdcardPath) || !SdkVersionUtil.supportsDocumentTree()) {
                    sdcardAvailable = false;
                }
                setSdcardEnable(sdcardAvailable);
                return;
            case R.id.setting_location_photo:
                // Turning location on without the permissions starts a request with strategy 6 and
                // returns without changing the value. Turning it off never asks.
                oldValue = this.mLocationItemView.getPreference().getBooleanValue();
                if (!oldValue) {
                    if (!PermissionHelper.hasPermissions(this, AppPermissions.LOCATION_PERMISSIONS)) {
                        // Toggles only when no permission was denied; on a partial or full denial
                        // the row stays off.
                        PermissionHelper.with(this).permissions(AppPermissions.LOCATION_PERMISSIONS).strategy(new PermissionRequestStrategy(6)).request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                FUSettingsActivity.this.mLocationItemView.getPreference().toggle();
                            }
                        });
                        return;
                    }
                }
                this.mLocationItemView.getPreference().setValue(Boolean.valueOf(!oldValue));
                return;
            case R.id.setting_location_photo_stamp:
                oldValue = this.mLocationStampItemView.getPreference().getBooleanValue();
                if (!oldValue) {
                    if (!PermissionHelper.hasPermissions(this, AppPermissions.LOCATION_PERMISSIONS)) {
                        // Same flow as the location row, applied to the location stamp row.
                        PermissionHelper.with(this).permissions(AppPermissions.LOCATION_PERMISSIONS).strategy(new PermissionRequestStrategy(6)).request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                FUSettingsActivity.this.mLocationStampItemView.getPreference().toggle();
                            }
                        });
                        return;
                    }
                }
                this.mLocationStampItemView.getPreference().setValue(Boolean.valueOf(!oldValue));
                return;
            case R.id.setting_privacy_policy:
                PrivacyPolicyActivity.open(this, new PrivacyPolicyParams().setTitle(getString(R.string.privacy_policy_title)).setUrl("https://policy.example/camera/AppPrivacy.html").setChineseUrl("https://policy.example/camera/AppPrivacy_cn.html"));
                return;
            case R.id.setting_rate_for_us:
                AdHelper.showRateDialog(this);
                return;
            case R.id.setting_sd_card:
                // Turning the SD card on, when storage is not scoped and no SD permission exists
                // yet, stores need_permission=true for setSdcardEnable and shows the grant dialog.
                // The value is set later in onActivityResult. Every other case toggles at once and
                // unhides the beauty album, including when the switch is turned off.
                if (!this.mSdcardItemView.getPreference().getBooleanValue() && !SdkVersionUtil.usesScopedStorage() && !AccountManager.hasSdcardPermission()) {
                    FuDataPreferences.getInstance().putBoolean("need_permission", true);
                    grantSdcardPermission();
                } else {
                    this.mSdcardItemView.getPreference().toggle();
                    updateAlbumHide();
                }
                return;
            case R.id.setting_storage_path:
                // Without storage permissions, the request callback is empty, so after granting
                // them the user has to tap the row again to open the folder picker.
                if (PermissionHelper.hasPermissions(this, BaseActivity.STORAGE_PERMISSIONS)) {
                    SelectFolderActivity.start(this, REQUEST_CODE_FOR_SELECT_FOLDER);
                    return;
                } else {
                    PermissionHelper.with(this).permissions(BaseActivity.STORAGE_PERMISSIONS).strategy(new PermissionRequestStrategy(2)).request((granted, denied) -> {
                    });
                    return;
                }
            case R.id.setting_hot_app:
                AppWallManager.getInstance().showAppWall(this);
                return;
            default:
                onBackPressed();
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Resources are updated after super with the passed configuration, so a configuration
        // built by hand in onClick takes effect.
        super.onConfigurationChanged(configuration);
        Resources resources = getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onDataChanged() {
        // A count above zero shows its number, for example 3 gives "3". A count of zero or below
        // hides the badge.
        if (this.mAppNum != null) {
            int newAppCount = AppWallManager.getInstance().getNewAppCount();
            if (newAppCount > 0) {
                this.mAppNum.setText(String.valueOf(newAppCount));
                this.mAppNum.setVisibility(View.VISIBLE);
                return;
            }
            this.mAppNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceItemView, Object value) {
        if (this.mSdcardItemView == preferenceItemView) {
            if (!SdkVersionUtil.usesScopedStorage()) {
                boolean sdcardOn = ((Boolean) value).booleanValue();
                this.mStorageItemView.setVisibility(sdcardOn ? View.GONE : View.VISIBLE);
                return;
            }
            return;
        } else if (this.mContinuousShootingItemView == preferenceItemView) {
            boolean continuousOn = ((Boolean) value).booleanValue();
            ViewUtil.setGone(this.mContinuousShootingCountItemView, !continuousOn);
            ViewUtil.setGone(this.mContinuousShootingTimeItemView, !continuousOn);
        }
        else if (this.mLocationItemView == preferenceItemView || this.mLocationStampItemView == preferenceItemView) {

            // bindView calls this directly for both location rows, passing the stored value ANDed
            // with the current permission state.
            preferenceItemView.setPreferenceValue(value);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the document-tree or folder picker,
        // so the SD card row reflects the current sdcardPath.
        setSdcardEnable(!TextUtils.isEmpty(AccountManager.sdcardPath) && SdkVersionUtil.supportsDocumentTree());
    }

    @SuppressLint({"NewApi"})
    public void setSdcardEnable(boolean enable) {
        boolean sdcardOn = false;
        if (enable) {
            this.mSdcardItemView.setVisibility(View.VISIBLE);
            boolean saveToSd = FuDataPreferences.getInstance().getBoolean("save_sd", false);
            // Saving to the SD card needs a persisted tree permission when one was requested
            if (!SdkVersionUtil.usesScopedStorage() && FuDataPreferences.getInstance().getBoolean("need_permission", false)) {
                boolean isEmpty = getContentResolver().getPersistedUriPermissions().isEmpty();
                // This amounts to saveToSd && !isEmpty. For example, save_sd true with
                // need_permission true and no persisted URI permissions gives false.
                if (!saveToSd || isEmpty) {
                    saveToSd = false;
                }
            }
            this.mSdcardItemView.getPreference().setValue(Boolean.valueOf(saveToSd));
            sdcardOn = saveToSd;
        } else {
            this.mSdcardItemView.getPreference().setValue(Boolean.FALSE);
            this.mSdcardItemView.setVisibility(View.GONE);
            onPreferenceChanged(this.mSdcardItemView, this.mSdcardItemView.getPreference().getBooleanValue());
        }
        // On non-scoped storage the storage-path row is the opposite of the SD card state; on the
        // disable path sdcardOn stays false, so the row is shown.
        if (!SdkVersionUtil.usesScopedStorage()) {
            this.mStorageItemView.setVisibility((sdcardOn) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs on the background executor and marks the beauty album under the current root path as
     * not hidden in ImageDbManager; it is called after SD access is granted and after each direct
     * SD toggle.
     */
    private void updateAlbumHide() {
        BackgroundExecutor.getExecutor().execute(() -> ImageDbManager.getInstance().setAlbumHidden(AlbumIdResolver.getBeautyAlbumFilePath(AccountManager.getRootPath()), false));
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        StatusBarUtil.setLightStatusBar(this, true);
        ((Toolbar) findViewById(R.id.setting_toolbar)).setNavigationOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(Color.WHITE);
            View decorView = getWindow().getDecorView();
            // Dark icons on the white navigation bar set above. Both calls need API 26.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Permission is checked once for both location rows. A stored true with the permission
        // revoked shows the row as off.
        boolean hasLocationPermission = PermissionHelper.hasPermissions(this, AppPermissions.LOCATION_PERMISSIONS);
        this.mLocationItemView = findViewById(R.id.setting_location_photo);
        this.mLocationItemView.setOnClickListener(this);
        onPreferenceChanged(this.mLocationItemView, Boolean.valueOf(this.mLocationItemView.getPreference().getBooleanValue() && hasLocationPermission));
        this.mLocationStampItemView = findViewById(R.id.setting_location_photo_stamp);
        this.mLocationStampItemView.setOnClickListener(this);
        onPreferenceChanged(this.mLocationStampItemView, Boolean.valueOf(this.mLocationStampItemView.getPreference().getBooleanValue() && hasLocationPermission));
        this.mTimeStampItemView = findViewById(R.id.setting_time_stamp);
        this.mTimeStampItemView.setOnPreferenceChangedListener(this);
        onPreferenceChanged(this.mTimeStampItemView, Boolean.valueOf(this.mTimeStampItemView.getPreference().getBooleanValue()));
        this.mContinuousShootingItemView = findViewById(R.id.setting_continuous_shooting);
        this.mContinuousShootingCountItemView = findViewById(R.id.setting_continuous_shooting_count);
        this.mContinuousShootingTimeItemView = findViewById(R.id.setting_continuous_shooting_time);
        this.mContinuousShootingItemView.setOnPreferenceChangedListener(this);
        // Sets the initial visibility of the count and time rows from the stored
        // continuous-shooting value.
        onPreferenceChanged(this.mContinuousShootingItemView, Boolean.valueOf(this.mContinuousShootingItemView.getPreference().getBooleanValue()));
        // The SD row gets click and change listeners here; its value is set later by
        // setSdcardEnable in onResume and in the language rebuild.
        this.mSdcardItemView = findViewById(R.id.setting_sd_card);
        this.mSdcardItemView.setOnClickListener(this);
        this.mSdcardItemView.setOnPreferenceChangedListener(this);
        this.mStorageItemView = findViewById(R.id.setting_storage_path);
        // Under scoped storage the storage-path row is hidden and gets no click listener, so the
        // folder picker cannot be reached.
        if (SdkVersionUtil.usesScopedStorage()) {
            this.mStorageItemView.setVisibility(View.GONE);
        } else {
            // Falls back to FuDataPreferences.prefsName as the summary when no storage_path is
            // stored.
            this.mStorageItemView.setSummary(FuDataPreferences.getInstance().getString("storage_path", FuDataPreferences.prefsName));
            this.mStorageItemView.setOnClickListener(this);
        }
        this.mLanguageOptionsItemView = findViewById(R.id.setting_language_options);
        this.mLanguageOptionsItemView.setOnClickListener(this);
        findViewById(R.id.setting_hot_app).setOnClickListener(this);
        findViewById(R.id.setting_item_feedback).setOnClickListener(this);
        findViewById(R.id.setting_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_privacy_policy).setOnClickListener(this);
        this.mAppNum = findViewById(R.id.setting_gift_count);
        this.mContentScrollView = findViewById(R.id.content_scroll_view);
        // Nonzero only on a rebuild after a language switch. The scroll view is dimmed to 0.1
        // alpha, and post defers the restore and scroll to a later UI-thread turn after this
        // binding pass.
        if (this.scrollTopPosition != 0) {
            this.mContentScrollView.setAlpha(0.1f);
            this.mContentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    FUSettingsActivity.this.mContentScrollView.setAlpha(1.0f);
                    FUSettingsActivity.this.mContentScrollView.scrollTo(0, FUSettingsActivity.this.scrollTopPosition);
                }
            });
        }
        // Refreshes the badge now that mAppNum points at the newly bound view; the attach-time
        // refresh may have run before it was found.
        onDataChanged();

        this.mHideUpdateReminderItemView = findViewById(R.id.setting_item_hide_update_reminder);
        this.mHideUpdateReminderItemView.setOnClickListener(this);

        this.mHideUpdateReminderItemView.getSelectBox().setSelected(UpdateManager.getInstance().isUpdateReminderHidden());
        findViewById(R.id.setting_item_new_version).setOnClickListener(this);
        // The query answers through a callback that shows the new-version label only when
        // info.hasNewVersion() is true.
        UpdateManager.getInstance().queryNewVersion(this, info -> findViewById(R.id.new_version_text).setVisibility(info.hasNewVersion() ? View.VISIBLE : View.GONE));
    }
}
