package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.io.File;

import billing.BillingManager;

import editorconfig.EditorConfigBuilder;
import editorconfig.PhotoEditorConfig;

/**
 * Entry point of the photo editor: holds the configuration the app registers at start and opens
 * the editor's screens.
 */
public class ActivityLauncher {

    public static boolean enabled;

    /**
     * Whether a download opens its progress dialog.
     */
    public static boolean showDownloadDialog = true;

    /**
     * The app's single-photo editor (camera PhotoEditorActivity) and its flag for a beautified
     * picture.
     */
    private static final String EDITOR_CLASS = PhotoEditorActivity.class.getName();
    private static final String IS_FROM_BEAUTIFY_KEY = "IS_FROM_BEAUTIFY_KEY";
    private static final String COLLAGE_CLASS = "com.prisario.photoeditor.activity.CollageActivity";
    private static final String FREESTYLE_CLASS = "com.prisario.photoeditor.activity.FreestyleActivity";
    private static final String POSTER_CLASS = "com.prisario.photoeditor.activity.PosterActivity";
    private static final String PHOTO_SELECT_CLASS = "com.prisario.camera.utils.PhotoSelectImp";

    private static ActivityLauncher instance;

    private final EditorConfigBuilder config;
    private final ActivityStack activityStack = new ActivityStack();
    private final BillingManager billingManager = new BillingManager();
    private final FeatureConfig featureConfig = new FeatureConfig();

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
     * Opens the poster (templates) screen: the material server's templates by category.
     */
    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
        activity.startActivityForResult(new Intent().setClassName(activity, POSTER_CLASS), requestCode);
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

    /**
     * Opens the collage on the chosen photos (extra "key_paths") or a draft (extra
     * "key_draft_entity"); named, not linked, like the editor.
     */
    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        activity.startActivityForResult(new Intent().setClassName(activity, COLLAGE_CLASS)
                .putExtra("key_draft_entity", params.getDraftEntity())
                .putStringArrayListExtra("key_paths", params.getPaths()), requestCode);
    }

    /**
     * Opens the freestyle editor on the chosen photos (extra "key_paths") or a draft (extra
     * "key_draft_entity").
     */
    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        activity.startActivityForResult(new Intent().setClassName(activity, FREESTYLE_CLASS)
                .putExtra("key_draft_entity", params.getDraftEntity())
                .putStringArrayListExtra("key_paths", params.getPaths()), requestCode);
    }

    private static Intent createEditorIntent(Activity activity, EditorParams params) {
        Intent intent = new Intent().setClassName(activity, EDITOR_CLASS);
        intent.setData(Uri.fromFile(new File(params.getSource())));
        return intent;
    }

    /**
     * The optional parts the editor's tools show (FrameFragment; CollageFrameFragment's getConfig
     * names the same).
     */
    /**
     * The editor's screens keep the system bars (BaseBottomSheetDialog pads its content for them).
     */
    public boolean isFullScreen() {
        return false;
    }

    public FeatureConfig getConfig() {
        return featureConfig;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public EditorConfigBuilder getEditorConfig() {
        return config;
    }

    /**
     * The app's handling of pictures chosen from the editor's screens (the shop's "use"): the
     * home screen's PhotoSelectImp, named like the editor so the launcher does not link the editors.
     */
    public PhotoSelectCallback getPhotoSelectConfig() {
        try {
            return (PhotoSelectCallback) Class.forName(PHOTO_SELECT_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    public editorconfig.FilterSource getFilterSource() {
        return config.getFilterSource();
    }
}
