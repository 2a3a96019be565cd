package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.io.File;

import editorconfig.EditorConfigBuilder;
import editorconfig.PhotoEditorConfig;

/**
 * Entry point of the photo editor: holds the configuration the app registers at start and opens
 * the editor's screens.
 */
public class ActivityLauncher {

    public static boolean enabled;

    /**
     * The app's single-photo editor (camera PhotoEditorActivity) and its flag for a beautified
     * picture. It is named here rather than linked: its tool fragments come with a later step.
     */
    private static final String EDITOR_CLASS = "com.prisario.camera.activity.PhotoEditorActivity";
    private static final String IS_FROM_BEAUTIFY_KEY = "IS_FROM_BEAUTIFY_KEY";

    private static ActivityLauncher instance;

    private final EditorConfigBuilder config;
    private final ActivityStack activityStack = new ActivityStack();

    private ActivityLauncher(EditorConfigBuilder config) {
        this.config = config;
    }

    public static void init(Context context, EditorConfigBuilder builder) {
        instance = new ActivityLauncher(builder);
    }

    public static ActivityLauncher getInstance() {
        return instance;
    }

    /**
     * Opens the photo selection; the chosen pictures go to the callback.
     */
    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectCallback callback, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, callback, params);
    }

    /**
     * The poster (templates) screen is not part of this build yet, so nothing opens.
     */
    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
    }

    /**
     * Opens the single-photo editor on the source picture. It saves to the gallery and shares.
     */
    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        activity.startActivityForResult(createEditorIntent(activity, params), requestCode);
    }

    /**
     * Opens the single-photo editor for a beautified picture: the edited copy comes back as the
     * result extra "PHOTO_EDITOR_ENTITY" instead of being saved.
     */
    public static void launch(Activity activity, int requestCode, EditorParams params) {
        Intent intent = createEditorIntent(activity, params);
        intent.putExtra(IS_FROM_BEAUTIFY_KEY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent createEditorIntent(Activity activity, EditorParams params) {
        Intent intent = new Intent().setClassName(activity, EDITOR_CLASS);
        intent.setData(Uri.fromFile(new File(params.getSource())));
        return intent;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public ActivityCallback getActivityCallback() {
        return config.getActivityCallback();
    }

    public MediaDataProvider getMediaSource() {
        return config.getMediaSource();
    }

    public PhotoEditorConfig getUIConfig() {
        return config.getUIConfig();
    }

    public LoadingCallback getLoadingCallback() {
        return config.getLoadingCallback();
    }
}
