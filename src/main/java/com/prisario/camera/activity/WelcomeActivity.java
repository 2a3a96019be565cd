/*
 * Acts as the launch screen and as the relay point that other activities go through when the app
 * is not yet initialized. Once the view is bound, executeAfterPermissionSucceed sets up ads, media
 * loading and the initialized flag once per process. It then posts message 0 to a main-looper
 * handler with a 1500 ms delay. When that message arrives, executeAfterDataSucceed either forwards
 * the copied intent to the activity named in KEY_TARGET_CLASS_NAME, or shows the main ad and then
 * opens the camera or main screen.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.common.AdHelper;
import app.common.FuDataPreferences;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.IntentUtil;
import com.lb.library.LibConfig;
import com.lb.library.LibraryApp;

import com.prisario.camera.gallery.module.media.MediaManager;

public class WelcomeActivity extends BaseActivity {

    private static final int INTERVAL_TIME = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is acted on; it is the delayed message posted by
            // executeAfterPermissionSucceed.
            switch (msg.what) {
                case 0:
                    executeAfterDataSucceed();
                    break;
                default:
                    break;
            }
        }
    };

    private void executeAfterDataSucceed() {
        if (LibConfig.debug) {
            Log.e("WelcomeActivity", "executeAfterDataSucceed");
        }
        // Working on a copy keeps this activity's own intent unchanged while its extras and data
        // are forwarded.
        Intent intent = IntentUtil.copy(getIntent());
        String clsName = intent.getStringExtra(KEY_TARGET_CLASS_NAME);
        // The class name comes from the intent, so it is checked against this app's activities
        // first; a missing or foreign name falls through to the normal start path.
        if (clsName != null && isAppActivity(clsName)) {
            // Clears URI grant flags carried over from the incoming intent, so forwarding does not
            // pass those grants on.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            intent.setClassName(this, clsName);
            startActivity(intent);
            AndroidUtil.end(this);
            return;
        }
        App.screenWidth = getWindow().getDecorView().getWidth();
        // The continuation records the edit location, then opens the camera when the enter_camera
        // preference is true and the main screen otherwise, with IS_FIRST_ENTER_KEY set in both
        // cases.
        AdHelper.showMainAd(this, new Runnable() {
            @Override
            public void run() {
                FuDataPreferences.getInstance().putString("EDIT_LOCATION", "continuous_shooting");
                Intent intent = FuDataPreferences.getInstance().getBoolean("enter_camera", false) ? new Intent(WelcomeActivity.this, ActivityFuCamera.class) : new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("IS_FIRST_ENTER_KEY", true);
                startActivity(intent);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });

    }

    /**
     * Loads the class without running its static initializers and accepts only BaseActivity
     * subclasses other than this one, so the relay cannot target itself; unknown or unlinkable
     * names give false.
     */
    private boolean isAppActivity(String clsName) {
        try {
            Class<?> cls = Class.forName(clsName, false, getClassLoader());
            return BaseActivity.class.isAssignableFrom(cls) && cls != WelcomeActivity.class;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private void executeAfterPermissionSucceed() {
        if (LibConfig.debug) {
            Log.e("WelcomeActivity", "executeAfterPermissionSucceed");
        }
        // The initialized flag guards the one-time setup, so a later launch in the same process
        // goes straight to the delay.
        if (!LibraryApp.getInstance().isInitialized()) {
            AdHelper.initAds(getApplication());
            LibraryApp.getInstance().setInitialized(true);
            MediaManager.getInstance().load();
        }
        handler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Stays only when it is the root of its task or setup has not yet run; otherwise it ends
        // itself and returns true so no content is built.
        if (isTaskRoot() || !LibraryApp.getInstance().isInitialized()) {
            ActivityUtil.setupWindow(this);
            return super.interceptBeforeSetContentView(savedInstanceState);
        }
        AndroidUtil.end(this);
        return true;
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        executeAfterPermissionSucceed();
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dropping every message stops a pending message 0 from starting activities after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
