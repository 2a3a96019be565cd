/*
 * Sets or clears single system UI visibility bits on an activity's decor view and leaves the other
 * bits as they were. Several calls can therefore be combined into one state, such as fullscreen
 * with hidden navigation.
 */
package com.prisario.camera.gallery.module.video.play;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUiHelper {

    public static void addFlags(Activity activity, int flags) {
        addFlags(activity.getWindow().getDecorView(), flags);
    }

    public static void setNavigationHidden(Activity activity, boolean hidden) {
        if (hidden) {
            addFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            removeFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static void addFlags(View view, int flags) {
        // OR-ing keeps bits set elsewhere; passing only the new flags would replace the whole
        // mask.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
    }

    public static void removeFlags(Activity activity, int flags) {
        removeFlags(activity.getWindow().getDecorView(), flags);
    }

    public static void removeFlags(View view, int flags) {
        // AND with the complement clears just the given bits.
        view.setSystemUiVisibility(view.getSystemUiVisibility() & ~flags);
    }

    /**
     * This only changes layout, letting content sit under the navigation bar; setNavigationHidden
     * is what hides the bar.
     */
    public static void setLayoutHideNavigation(Activity activity, boolean hideNavigation) {
        if (hideNavigation) {
            addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            removeFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            addFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            removeFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void setImmersiveSticky(Activity activity, boolean immersive) {
        // Immersive sticky exists from API 19; on older versions the call leaves the flags
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (immersive) {
                addFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                removeFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
