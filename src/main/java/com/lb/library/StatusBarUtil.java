/*
 * Configures an activity window's status and navigation bars through window flags and the decor
 * view's system UI visibility bits. Each method reads the decor's current bits, sets or clears
 * only its own flags and writes them back, so separate calls add up instead of overwriting each
 * other. setTranslucentStatusBar does the core work: bar backgrounds drawn by the window, a
 * transparent colour, and content laid out behind the bar. fitStatusBarSpace then gives a
 * placeholder view the bar's height, so the content below starts under the bar. Several public
 * methods are aliases that forward to the same call.
 */
package com.lb.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up. A translucent status bar is transparent and the content is laid out behind
 * it; views named status bar space take its height.
 */
public class StatusBarUtil {

    public static void setTranslucent(Activity activity, boolean translucent) {
        setTranslucentStatusBar(activity.getWindow(), translucent);
    }

    /**
     * prepareWindow, applyStatusBar, setupWindow and initStatusBar all do the same thing: they
     * turn on the translucent status bar.
     */
    public static void prepareWindow(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void applyStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void setupWindow(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }

    /**
     * Translucent status bar; blackText true gives dark icons for a light background.
     */
    public static void setupStatusBar(Activity activity, boolean blackText) {
        setTranslucent(activity, true);
        setLightStatusBar(activity, blackText);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). On older devices the icon
        // shade is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The current bits are read first so that only the light-status flag changes and the
            // layout or immersive flags set by other methods stay.
            int ui = decor.getSystemUiVisibility();
            if (light) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    public static void setBlackText(Activity activity, boolean black) {
        setLightStatusBar(activity, black);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Immersive hides the status and navigation bars until the user swipes them in.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        // Together these hide both bars, keep them hidden after a swipe reveals them briefly, and
        // lay the content out as if the bars were absent. LAYOUT_STABLE keeps the insets from
        // changing when the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int ui = decor.getSystemUiVisibility();
        // Turning immersive off also clears LAYOUT_FULLSCREEN and LAYOUT_STABLE. A translucent
        // layout set earlier by setTranslucentStatusBar is undone by this too.
        decor.setSystemUiVisibility(immersive ? ui | flags : ui & ~flags);
    }

    /**
     * Gives the view the status bar height, so the content below starts under the bar.
     */
    public static void fitStatusBarSpace(View view) {
        // The view must already have layout params, for example from being inflated into a parent;
        // only the height is replaced.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ScreenUtil.getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }

    public static void fitStatusBarHeight(View view) {
        fitStatusBarSpace(view);
    }

    /**
     * FLAG_FULLSCREEN is a window flag, separate from the decor visibility bits used by
     * setImmersive, so hiding one way is not reversed by the other.
     */
    public static void setStatusBarHidden(Window window, boolean hidden) {
        if (hidden) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setTranslucentStatusBar(Window window, boolean translucent) {
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets the same whether or not the bar is visible.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            // The older translucent flag would draw a system scrim over the bar, so it is cleared
            // before the window takes over drawing the bar with a transparent colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
        } else {
            // Turning translucency off only removes the layout flags; the transparent colour and
            // the draw-backgrounds flag set earlier stay on the window.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
        }
    }

    public static void setNavigationBarHidden(Window window, boolean hidden) {
        View decor = window.getDecorView();
        // These are the same hide-navigation and sticky bits that setImmersive uses, so clearing
        // them here also ends the sticky part of an immersive state.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int ui = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(hidden ? ui | flags : ui & ~flags);
    }

    /**
     * Status bar colour and icon shade (dark icons when blackStatusIcons); with
     * applyNavigationBar also the navigation bar's colour and icon shade.
     */
    public static void setSystemBarIcons(Window window, boolean blackStatusIcons, int statusBarColor,
                                         boolean applyNavigationBar, boolean blackNavigationIcons, int navigationBarColor) {
        // Without this flag the status and navigation colours set below would not be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // The light-icon bit exists from API 23 and the light-navigation bit from API 26. Below
        // those levels the colours are still applied, but the icon shade stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ui = blackStatusIcons ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (applyNavigationBar) {
            window.setNavigationBarColor(navigationBarColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ui = blackNavigationIcons ? ui | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        // All bit changes are collected in ui and written once. For example, blackStatusIcons true
        // with applyNavigationBar false changes only the light-status bit.
        decor.setSystemUiVisibility(ui);
    }

    public static void setStatusBarColor(Activity activity, boolean blackStatusIcons, int statusBarColor,
                                         boolean applyNavigationBar, boolean blackNavigationIcons, int navigationBarColor) {
        setSystemBarIcons(activity.getWindow(), blackStatusIcons, statusBarColor, applyNavigationBar, blackNavigationIcons, navigationBarColor);
    }
}
