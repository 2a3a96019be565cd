/*
 * Holds six parts for the photo editor, each set through a chaining setter and read back through a
 * matching getter. Nothing is checked, so a getter returns null for any part never set, and a
 * later set replaces an earlier one.
 */
package editorconfig;

import com.prisario.photoeditor.manager.ActivityCallback;
import com.prisario.photoeditor.manager.LoadingCallback;
import com.prisario.photoeditor.manager.MediaDataProvider;

/**
 * Collects the parts the app hands to the photo editor: the activity callback, the media source,
 * the tool lists, the loading view, the resource locations and the filters.
 */
public class EditorConfigBuilder {

    private ActivityCallback activityCallback;
    private MediaDataProvider mediaSource;
    /**
     * The tool lists for each menu and the permission tip.
     */
    private PhotoEditorConfig uiConfig;
    private LoadingCallback loadingCallback;
    /**
     * Locations of the collage, frame, font, sticker and other editor resource lists.
     */
    private ArtConfig urlProvider;
    /**
     * The filters and their categories for the editor's filter tools.
     */
    private FilterSource filterSource;

    /**
     * Returns this so that calls can be chained in one expression.
     */
    public EditorConfigBuilder setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
        return this;
    }

    public EditorConfigBuilder setMediaSource(MediaDataProvider mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public EditorConfigBuilder setUIConfig(PhotoEditorConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public EditorConfigBuilder setLoadingCallback(LoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
        return this;
    }

    public EditorConfigBuilder setUrlProvider(ArtConfig urlProvider) {
        this.urlProvider = urlProvider;
        return this;
    }

    public EditorConfigBuilder setFilterSource(FilterSource filterSource) {
        this.filterSource = filterSource;
        return this;
    }

    public ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public MediaDataProvider getMediaSource() {
        return mediaSource;
    }

    public PhotoEditorConfig getUIConfig() {
        return uiConfig;
    }

    public LoadingCallback getLoadingCallback() {
        return loadingCallback;
    }

    public ArtConfig getUrlProvider() {
        return urlProvider;
    }

    public FilterSource getFilterSource() {
        return filterSource;
    }
}
