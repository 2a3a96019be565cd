/*
 * Base class for this app's activities that ties each one into language handling, ad touch
 * tracking and event bus registration. interceptBeforeSetContentView runs before content is set.
 * When the process is not initialized and the activity is not a first activity, it relaunches
 * through WelcomeActivity, naming its own class so WelcomeActivity can forward back after startup.
 * Bus registration in onContentViewReady and removal in onDestroy are both gated on isBusNeeded,
 * so a subclass must give the same answer each time.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.common.AdHelper;

import permission.PermissionHelper;

import bus.EventBus;

import com.hjq.permissions.permission.base.IPermission;
import com.prisario.base.activity.BActivity;
import com.prisario.camera.activity.WelcomeActivity;
import com.lb.library.IntentUtil;
import com.lb.library.LibraryApp;
import com.lb.library.StatusBarUtil;

import java.util.ArrayList;

import locale.LanguageManager;

import permission.AppPermissions;

public abstract class BaseActivity extends BActivity {

    /**
     * Extra key under which a redirected activity stores its class name for WelcomeActivity to
     * read back.
     */
    protected static final String KEY_TARGET_CLASS_NAME = "KEY_TARGET_CLASS_NAME";

    /**
     * GALLERY_PERMISSIONS holds STORAGE_PERMISSIONS plus, on SDK 30 to 32 only, media location
     * access.
     */
    public static final ArrayList<IPermission> GALLERY_PERMISSIONS = new ArrayList<>();
    public static final ArrayList<IPermission> STORAGE_PERMISSIONS = new ArrayList<>(2);

    static {
        // SDK 33 and up uses the image and video media permissions, and lower levels use external
        // storage read and write; for example, on SDK 31 STORAGE has two entries and GALLERY
        // three.
        if (Build.VERSION.SDK_INT >= 33) {
            STORAGE_PERMISSIONS.add(AppPermissions.readMediaImages());
            STORAGE_PERMISSIONS.add(AppPermissions.readMediaVideo());
            GALLERY_PERMISSIONS.addAll(STORAGE_PERMISSIONS);
        } else if (Build.VERSION.SDK_INT >= 30) {
            STORAGE_PERMISSIONS.add(AppPermissions.readExternalStorage());
            STORAGE_PERMISSIONS.add(AppPermissions.writeExternalStorage());
            GALLERY_PERMISSIONS.addAll(STORAGE_PERMISSIONS);
            GALLERY_PERMISSIONS.add(AppPermissions.accessMediaLocation());
        } else {
            STORAGE_PERMISSIONS.add(AppPermissions.readExternalStorage());
            STORAGE_PERMISSIONS.add(AppPermissions.writeExternalStorage());
            GALLERY_PERMISSIONS.addAll(STORAGE_PERMISSIONS);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
    }

    public void changeNavigationBarColor(int statusNavColor, boolean isBlack){
        // Below SDK 26 nothing changes; isBlack sets the light navigation bar flag, which draws
        // dark buttons, false clears it, and all other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(statusNavColor);
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (isBlack) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AdHelper.dispatchTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean hasSelectedPermission() {
        // Always false below SDK 34, where the user-selected media permission does not exist.
        return Build.VERSION.SDK_INT >= 34 && PermissionHelper.hasPermission(this, AppPermissions.readMediaVisualUserSelected());
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        LanguageManager.onActivityCreate(this, savedInstanceState);
        AdHelper.handleExternalIntent(getIntent());
        // First activities such as WelcomeActivity skip the redirect, so the relay cannot loop.
        if (!isFirstActivity()) {
            if (!LibraryApp.getInstance().isInitialized()) {
                Intent intent = IntentUtil.copy(getIntent());
                intent.setClass(this, WelcomeActivity.class);
                intent.putExtra(KEY_TARGET_CLASS_NAME, getClass().getName());
                // setFlags replaces every flag copied from the original intent with NEW_TASK
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                // Returning true after finish tells the base class not to build this activity's
                // content.
                return true;
            } else {
                // Reached only when the flag is already set, so ad setup and the flag write repeat
                // on each non-first activity creation.
                AdHelper.initAds(getApplication());
                LibraryApp.getInstance().setInitialized(true);
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class receives the configuration returned by
        // LanguageManager.updateConfiguration rather than the raw one.
        super.onConfigurationChanged(LanguageManager.updateConfiguration(this, newConfig));
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        if (isBusNeeded()) {
            EventBus.getInstance().register(this);
        }
        if (isBlackStatusText()) {
            StatusBarUtil.setBlackText(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the check in onContentViewReady so unregister only runs for an activity that
        // registered.
        if (isBusNeeded()) {
            EventBus.getInstance().unregister(this);
        }
        LanguageManager.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AdHelper.handleExternalIntent(intent);
        super.onNewIntent(intent);
    }

    public void showDescription(String description) {}

    @Override
    protected void onResume() {
        super.onResume();
        LanguageManager.onActivityResume(this);
    }

    protected boolean isBusNeeded() {
        return false;
    }

    protected boolean isBlackStatusText() {
        return false;
    }
}
