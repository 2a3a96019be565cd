/*
 * Configures the photo editor's launcher with this app's activity callback, media source, UI
 * config, loading animation, URL provider and a lazily built filter source. It then listens for
 * activity-state changes and resets the editor when the state moves from 0 to 1.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import com.prisario.camera.activity.WelcomeActivity;
import com.lb.library.LibraryApp;

import bus.EventBus;
import events.AppForegroundEvent;

public abstract class PhotoEditorInitializer {

    /**
     * 上次回调的状态值
     */
    private static int lastActivityState;

    public static void initPhotoEditor(Context context) {
        com.prisario.photoeditor.manager.ActivityLauncher.enabled = true;
        com.prisario.photoeditor.manager.ActivityLauncher.init(context, new editorconfig.EditorConfigBuilder()
                .setActivityCallback(new CurrentActivityCallback())
                .setMediaSource(new PhotoEditorMediaSource())
                .setUIConfig(new PhotoEditorUIConfig())
                .setLoadingCallback(new LoadingAnimationHelper())//加载资源动画
                .setUrlProvider(new ArtUrlProvider("cameraar"))
                .setFilterSource(new LazyFilterProvider(context)));
        LibraryApp.getInstance().addListener(new LibraryApp.ActivityStateListener() {
            @Override
            public void onStateChanged(LibraryApp.ActivityState state) {
                // 状态由 0 变为 1 且顶层页面不是 WelcomeActivity 时触发
                if (lastActivityState == 0 && state.getState() == 1
                        && (!(LibraryApp.getInstance().getTopActivity() instanceof WelcomeActivity))
                ) {
                    // Every activity on the editor's stack is finished before the foreground event
                    // is posted.
                    com.prisario.photoeditor.manager.ActivityLauncher.getInstance().getActivityStack().finishAll();
                    EventBus.getInstance().post(new AppForegroundEvent());
                }
                // This runs on every callback after the check, so each transition is judged
                // against the previous state. The static field starts at 0, so the very first
                // report of 1 already counts.
                lastActivityState = state.getState();
            }
        });
    }

}
