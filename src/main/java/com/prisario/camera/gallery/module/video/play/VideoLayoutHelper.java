/*
 * Applies the player screen's layout: window bar colors, the ad container's size, fullscreen
 * state, and the requested orientation and its icon from the saved preference. updateVideoLayout
 * asks getVideoSize for a base size from the current video dimensions and the display type. It
 * then scales that size and writes it into the TextureView's layout params; in night mode the
 * controls view gets the same box.
 */
package com.prisario.camera.gallery.module.video.play;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.lb.library.ScreenUtil;

import photo.beauty.sticker.ar.camera.R;

public class VideoLayoutHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        // From API 21 the window draws the bars in the given color, with content laid out behind
        // them. On API 19 and 20 only translucent bars are set, and the color is not used.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // A bar color takes effect only without the translucent flags and with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which is added below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int sysFlags = window.getDecorView().getSystemUiVisibility();
            sysFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(sysFlags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void sizeAdContainer(Activity activity, NativeAdsContainer adContainer) {
        // The cast requires the container to sit in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        // The box is two thirds by one half of the screen's short side; a short side of 1080 gives
        // 720x540.
        params.width = ScreenUtil.getScreenShortSide(activity) * 2 / 3;
        params.height = ScreenUtil.getScreenShortSide(activity) / 2;
        adContainer.setLayoutParams(params);
    }

    public static void setFullscreenMode(Activity activity, boolean isFullscreen) {
        // All three flags follow one boolean, so leaving fullscreen restores the bars and ends
        // immersive mode together.
        SystemUiHelper.setFullscreen(activity, isFullscreen);
        SystemUiHelper.setNavigationHidden(activity, isFullscreen);
        SystemUiHelper.setImmersiveSticky(activity, isFullscreen);
    }

    public static void updateRotateIcon(ImageView rotateImage) {
        int orientation = PlayerPreferences.getInstance().getOrientation();
        int resId;
        // Uses the same preference values as setOrientationMode, so the icon matches the requested
        // orientation.
        if (orientation == 2) {
            resId = R.drawable.video_ic_player_screen_landscape;
        } else if (orientation == 1) {
            resId = R.drawable.video_ic_player_screen_portrait;
        } else {
            resId = R.drawable.video_ic_player_screen_rotate;
        }
        rotateImage.setImageResource(resId);
    }

    public static void setOrientationMode(VideoPlayActivity activity) {
        int requestedOrientation;
        int orientation = PlayerPreferences.getInstance().getOrientation();
        if (orientation == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else if (orientation == 2) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    public static void updateVideoLayout(VideoPlayActivity activity, TextureView textureView, View controlsView, int displayType, float scale) {
        if (textureView == null) {
            return;
        }
        float[] size = getVideoSize(activity, displayType);
        FrameLayout.LayoutParams textureLp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        textureLp.gravity = Gravity.CENTER;
        // A zero side means the video size is not known yet, so that side fills the screen and the
        // scale is skipped. Otherwise, for example, 1080x607.5 at scale 1.5 becomes 1620x911 after
        // truncation.
        int width = (size[0] == 0) ? ScreenSizeUtils.getRealScreenSize(activity)[0] : (int) (size[0] * scale);
        int height = (size[1] == 0) ? ScreenSizeUtils.getRealScreenSize(activity)[1] : (int) (size[1] * scale);
        textureLp.width = width;
        textureLp.height = height;
        // In night mode the controls overlay is resized to exactly the video's box.
        if (activity.getNightMode()) {
            FrameLayout.LayoutParams controlsLp = (FrameLayout.LayoutParams) controlsView.getLayoutParams();
            controlsLp.width = textureLp.width;
            controlsLp.height = textureLp.height;
            controlsView.setLayoutParams(controlsLp);
        }
        textureView.setLayoutParams(textureLp);
    }

    public static float[] getVideoSize(VideoPlayActivity activity, int displayType) {
        int videoWidth = VideoPlayManager.getInstance().getVideoWidth();
        int videoHeight = VideoPlayManager.getInstance().getVideoHeight();
        // The sizes are zero before the player knows them, and a {0, 0} result tells
        // updateVideoLayout to fill the screen.
        if (videoHeight == 0 || videoWidth == 0) {
            return new float[]{0, 0};
        }
        float sar = (float) videoWidth / (float) videoHeight;
        // 1 stretches to the full screen and 2 keeps the natural size or scales down. 3 to 5 force
        // 2:1, 16:9 and 4:3, while 6 and 7 fill the width or height at the video's ratio. Any
        // other value fits the video's ratio inside the screen.
        switch (displayType) {
            case 1:
                return ScreenSizeUtils.getScreenSize(activity);
            case 2:
                return ScreenSizeUtils.getFittedSize(activity, videoWidth, videoHeight);
            case 3:
                return ScreenSizeUtils.getSizeForTwoToOne(activity, sar);
            case 4:
                return ScreenSizeUtils.getSizeForSixteenNine(activity, sar);
            case 5:
                return ScreenSizeUtils.getSizeForFourThree(activity, sar);
            case 6:
                return ScreenSizeUtils.getSizeForWidth(activity, sar);
            case 7:
                return ScreenSizeUtils.getSizeForHeight(activity, sar);
            default:
                return ScreenSizeUtils.getSizeForRatio(activity, sar);
        }
    }
}
