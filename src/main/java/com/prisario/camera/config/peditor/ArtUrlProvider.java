/*
 * Builds the URL sets the photo editor uses to fetch its art resources. Each getter appends a
 * fixed resource file name to the base path given to the constructor. Getters without a flag wrap
 * only that relative path. Getters that take `update` also name a matching version file. For both
 * files they add a copy prefixed with the storage server root and another prefixed with the
 * download host from DownloadConstants. The two protected helpers choose those hosts, so the
 * update flag reaches every host-prefixed entry.
 */
package com.prisario.camera.config.peditor;

import com.prisario.photoeditor.model.download.DownloadConstants;
import com.lb.library.StorageUtil;

import editorconfig.ArtUrlSet;
import editorconfig.ArtConfig;

public class ArtUrlProvider implements ArtConfig {
    /**
     * Prefix shared by every resource path below; it is concatenated as is, so a null value would
     * become the text "null" at the start of each path.
     */
    private final String baseUrl;

    public ArtUrlProvider(String base) {
        this.baseUrl = base;
    }

    @Override
    public ArtUrlSet getCollageUrls() {
        // Single-path getters carry only the relative file path, with no host and no version file.
        return new ArtUrlSet(baseUrl + "/collage_art.json");
    }

    @Override
    public ArtUrlSet getColorsUrls() {
        return new ArtUrlSet(baseUrl + "/colors_art.xml");
    }

    @Override
    public ArtUrlSet getLocalStickerUrls() {
        return new ArtUrlSet(baseUrl + "/local_sticker_new_art.json");
    }

    @Override
    public ArtUrlSet getFreestyleUrls() {
        return new ArtUrlSet(baseUrl + "/freestyle_art.json");
    }

    @Override
    public ArtUrlSet getMosaicUrls() {
        return new ArtUrlSet(baseUrl + "/mosaic_art.xml");
    }

    @Override
    public ArtUrlSet getFrameUrls(boolean update) {
        // With base b, server root S and update true, the second argument becomes S + "test/" + b
        // + "/frame_art.json"; with update false the "test/" part is dropped.
        String url = baseUrl + "/frame_art.json";
        String version = baseUrl + "/frame_version_art.json";
        // Argument order is the data path, then data on the server root, then data on the download
        // host, then the same three for the version file; every update-aware getter here keeps
        // this order.
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    @Override
    public ArtUrlSet getBgUrls(boolean update) {
        String url = baseUrl + "/bg_art.json";
        String version = baseUrl + "/bg_version_art.json";
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    @Override
    public ArtUrlSet getTemplateUrls(boolean update) {
        String url = baseUrl + "/template_new_art.json";
        String version = baseUrl + "/template_new_version_art.json";
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    @Override
    public ArtUrlSet getCutoutBgUrls() {
        return new ArtUrlSet(baseUrl + "/cutout_bg_art.xml");
    }

    @Override
    public ArtUrlSet getMirrorUrls() {
        return new ArtUrlSet(baseUrl + "/mirror_art.xml");
    }

    @Override
    public ArtUrlSet getDecorateUrls(boolean update) {
        String url = baseUrl + "/decorate_art.json";
        String version = baseUrl + "/decorate_version_art.json";
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    @Override
    public ArtUrlSet getFontUrls(boolean update) {
        String url = baseUrl + "/font_art.json";
        String version = baseUrl + "/font_version_art.json";
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    @Override
    public ArtUrlSet getDrawUrls() {
        return new ArtUrlSet(baseUrl + "/draw_art.xml");
    }

    @Override
    public ArtUrlSet getFitBorderUrls() {
        return new ArtUrlSet(baseUrl + "/fit_border_art.xml");
    }

    @Override
    public ArtUrlSet getStickerUrls(boolean update) {
        String url = baseUrl + "/sticker_art.json";
        String version = baseUrl + "/sticker_version_art.json";
        return new ArtUrlSet(url,
                getBaseUrl(update) + url,
                getResourceHost(update) + url,
                version,
                getBaseUrl(update) + version,
                getResourceHost(update) + version);
    }

    /**
     * Supplies the host for the third and sixth entries of each update-aware set; being protected,
     * a subclass can point these at another host.
     */
    protected String getResourceHost(boolean update) {
        return DownloadConstants.getDownloadUrl(update);
    }

    protected String getBaseUrl(boolean update) {
        String base = StorageUtil.getServerUrl();
        // When update is true, "test/" is appended directly after the server root, so test
        // resources sit in a subtree of the same root.
        return update ? base.concat("test/") : base;
    }
}
