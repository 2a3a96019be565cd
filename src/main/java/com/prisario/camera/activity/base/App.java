/*
 * Application class that prepares shared libraries for the whole process. attachBaseContext
 * installs the bootstrap and ends the process if that throws. onCreate then turns debug off,
 * registers the observer and runs the startup hooks. Next it installs the crash handler and
 * configures app settings, the photo editor, the locale provider, storage paths and the render
 * registration, in that order. Heavier work is queued on the background executor, which fills the
 * static screen size fields and then initializes accounts, content providers and image loading.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import account.AccountHelper;

import appconfig.AppConfigHolder;

import beauty.FuDataHelper;

import app.common.FuDataPreferences;

import executor.BackgroundExecutor;

import com.prisario.base.activity.BApplication;
import com.prisario.camera.config.peditor.PhotoEditorInitializer;
import com.lb.library.AndroidUtil;
import com.lb.library.CrashHandler;
import com.lb.library.LibConfig;
import com.lb.library.LibraryApp;
import com.lb.library.ScreenUtil;

import imaging.ImageHelper;

import locale.LanguageManager;

import observer.AppObserver;

import provider.PrimaryProvider;
import provider.SecondaryProvider;

import settings.DefaultConfig;

public class App extends BApplication {

    /**
     * Screen size in pixels, shared across the app; both fields start at 1 and are replaced by the
     * task in initInBackground, and WelcomeActivity also writes screenWidth.
     */
    public static int screenWidth = 1;
    public static int screenHeight = 1;

    /**
     * Reads the use_english_key preference, false when unset; AppLocaleProvider reports this value
     * to LanguageManager.
     */
    public static boolean isEnglishKeyEnabled() {
        return FuDataPreferences.getInstance().getBoolean("use_english_key", false);
    }

    private void initInBackground() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(App.this, true);
                App.screenWidth = metrics.widthPixels;
                App.screenHeight = metrics.heightPixels;
                AccountHelper.init(App.this.getApplicationContext());
                registry.ProviderRegistry.getInstance().setPrimaryProvider(new PrimaryProvider()).setSecondaryProvider(new SecondaryProvider());
                ImageHelper.init(App.this);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            bootstrap.Bootstrap.install(this);
        } catch (Exception e) {
            // Any exception from the bootstrap ends the process with status 0 instead of letting
            // startup continue.
            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LibConfig.debug = false;
        LibraryApp.getInstance().setDebug(LibConfig.debug);
        LibraryApp.getInstance().register(new AppObserver());
        startup.StartupInitializer.initialize();
        // debug is set to false a few lines above, so the crash handler is installed on every
        // start.
        if (!LibConfig.debug) {
            CrashHandler.getInstance().init(this);
        }
        AndroidUtil.init(this,775145014);
        AppConfigHolder.getInstance().setConfig(new DefaultConfig(), true);
        PhotoEditorInitializer.initPhotoEditor(this);
        LanguageManager.setLocaleProvider(new AppLocaleProvider());
        storage.StorageConfig.primaryPath = storage.StorageUtil.getPrimaryPath(true);
        storage.StorageConfig.secondaryPath = storage.StorageUtil.getSecondaryPath();
        FuDataHelper.getInstance().registerRender();
        // Called last, so all foreground setup above is done before the background work is queued.
        initInBackground();
    }

}
