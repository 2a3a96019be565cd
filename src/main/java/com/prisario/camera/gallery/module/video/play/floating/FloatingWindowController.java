package com.prisario.camera.gallery.module.video.play.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.TextureView;
import android.view.WindowManager;

import com.lb.library.AppSettings;
import com.prisario.camera.gallery.module.video.play.VideoSurfaceListener;

/**
 * A small window over other apps (half the screen width, 16:9, top right) that shows the playing
 * video. It needs the "display over other apps" permission, which the manifest does not ask for:
 * nothing shows this window yet.
 */
public class FloatingWindowController {
    private final Context context = AppSettings.getInstance().getContext();
    private final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    private TextureView videoView;

    public void show() {
        if (videoView != null) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels / 2;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        videoView = new TextureView(context);
        videoView.setSurfaceTextureListener(new VideoSurfaceListener());
        windowManager.addView(videoView, params);
    }

    public void hide() {
        if (videoView != null) {
            windowManager.removeView(videoView);
            videoView = null;
        }
    }
}
