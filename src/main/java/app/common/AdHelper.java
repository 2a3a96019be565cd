/*
 * Routes the app's ad, app-wall, privacy and rating calls to shared singletons, mainly AdManager.
 * initAds sets up the app wall and configures AdManager with an interval of 5 and ActivityFeedback
 * excluded. It also counts only screens that extend either BaseActivity, and preloads banner,
 * feature-interstitial and native units. The show methods request interstitials by key, each
 * passing a builder that carries the caller's Runnable. Two static flags are shared:
 * pendingInterstitial, and mainAdPending, which showMainAd raises.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.prisario.adv.AdInitConfig;
import com.prisario.adv.AdManager;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyDialogListener;
import com.prisario.privacy.PrivacyHelper;
import com.prisario.privacy.PrivacyDialogBuilder;
import com.lb.library.AndroidUtil;
import com.lb.library.LibConfig;

import appconfig.AppConfigHolder;

import p5.AdOptionsBuilder;

import q5.ExitInterstitialBuilder;
import q5.FeatureInterstitialBuilder;
import q5.MainInterstitialBuilder;

public abstract class AdHelper {
    /**
     * Public and writable from anywhere; within this class it is only ever set to true, by
     * showMainAd.
     */
    public static boolean mainAdPending = true;
    /**
     * Written through setPendingInterstitial and cleared by every exit, main or pending show.
     */
    private static boolean pendingInterstitial;

    /**
     * 处理外部调用
     */
    public static void handleExternalIntent(Intent intent) {
        // 从外部调用时，跳过退出广告
        if (intent != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))) {
            if (!AdManager.getInstance().isExitAdSkipped()) {
                AdManager.getInstance().setExitAdSkipped(true);
            }
        }
    }

    /**
     * 显示隐私对话框，结果为1时结束activity
     *
     * @param activity 当前activity
     */
    public static void showExitPrompt(final Activity activity) {
        PrivacyHelper.showPrivacyDialog(activity, new PrivacyDialogBuilder().setForceShow(true).setListener(new PrivacyDialogListener() {
            @Override
            public void onResult(int which) {
                // 0 records privacy consent with AdManager and 1 ends the activity; any other
                // result is ignored and the activity stays open.
                if (which == 0) {
                    AdManager.getInstance().onPrivacyAgreed();
                    return;
                }
                if (which == 1) {
                    AndroidUtil.end(activity);
                }
            }
        }));
    }

    /**
     * 首页创建时显示隐私对话框（与相机首页的 showExitPrompt 相同）
     */
    public static void onMainActivityCreate(final Activity activity) {
        showExitPrompt(activity);
    }

    public static void showRateDialog(final Activity activity) {
        // The dialog follows the configured dark theme, and the result lambda does nothing, so the
        // chosen option is not acted on here.
        RateDialog.showRateDialog(activity,
                new AdOptionsBuilder().setDarkTheme(AppConfigHolder.getInstance().getConfig().isDarkTheme()),
                false, false, (which, index) -> {
        });
    }

    /**
     * 初始化广告
     *
     * @param context 上下文
     */
    public static void initAds(Context context) {
        // 1.加载App Wall
        AppWallManager.getInstance().init(context, new AppWallConfig());
        // 2.初始化广告
        AdManager.getInstance()
                .init(context, new AdInitConfig()
                        .setIntervalOptions(builder -> builder.setInterval(5))
                        .setExcludeOptions(builder -> builder.exclude(ActivityFeedback.class))
                        .setGeneralOptions(builder -> builder.setRelease(!LibConfig.debug))
                        .setActivityOptions(builder -> builder.setAdActivityFilter(activity -> activity instanceof BaseActivity
                                || activity instanceof com.prisario.photoeditor.base.BaseActivity))
                        .setPreloadOptions(builder -> builder
                                .add("ADMOB_BANNER")
                                .add("ADMOB_INTERSTITIAL_FEATURES")
                                .add("ADMOB_NATIVE")
                        )
        );

        // Besides the release flag above, which is the negation of LibConfig.debug, debug builds
        // also switch the manager into debug mode after init.
        if (LibConfig.debug) {
            AdManager.getInstance().enableDebugMode();
        }

    }

    public static void dispatchTouch(Activity activity, MotionEvent ev) {
        AdManager.getInstance().dispatchTouchEvent(activity, ev);
    }

    public static void setPendingInterstitial(boolean pending) {
        pendingInterstitial = pending;
    }

    /**
     * 显示插页式退出广告
     *
     * @param activity 当前activity
     */
    public static void showExitAd(Activity activity, Runnable r) {
        // Cleared first, so a later showPendingAd does nothing until the flag is set again.
        setPendingInterstitial(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitInterstitialBuilder(activity)
                .setAdOptions(new AdOptionsBuilder().setDarkTheme(false))
                .setOnExit(r));
        // Reset after the show request, so a skip set by handleExternalIntent lasts only until
        // this method next runs.
        AdManager.getInstance().setExitAdSkipped(false);
    }

    /**
     * 显示插页式功能广告
     *
     * @param activity 当前activity
     */
    public static void showFeatureAd(Activity activity, int count, Runnable r) {
        // The caller's count goes in with a threshold of 20 and the two labels, and r becomes the
        // builder's on-finished action.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES",
                new FeatureInterstitialBuilder(activity, "camera", "main")
                        .setThreshold(20)
                        .setCount(count)
                        .setOnFinished(r));
    }

    /**
     * 显示插页式首页广告
     *
     * @param activity 当前activity
     */
    public static void showMainAd(Activity activity, Runnable r) {
        // Raises mainAdPending and drops any pending request before asking for the main
        // interstitial; r runs through the on-dismissed hook.
        mainAdPending = true;
        setPendingInterstitial(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new MainInterstitialBuilder(activity)
                .setOnDismissed(r));
    }

    /**
     * 显示挂起的广告
     *
     * @param activity 当前activity
     */
    public static void showPendingAd(Activity activity) {
        if (pendingInterstitial) {
            // Cleared before the call, so each setPendingInterstitial(true) leads to at most one
            // showPending request; no callback is passed.
            pendingInterstitial = false;
            AdManager.getInstance().showPending(activity, null);
        }
    }
}
