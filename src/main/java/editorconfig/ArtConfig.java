package editorconfig;

/**
 * Where the editor finds each kind of resource list. Sets with an update flag also name the
 * server and download-host copies and the version file.
 */
public interface ArtConfig {

    ArtUrlSet getCollageUrls();

    ArtUrlSet getColorsUrls();

    ArtUrlSet getLocalStickerUrls();

    ArtUrlSet getFreestyleUrls();

    ArtUrlSet getMosaicUrls();

    ArtUrlSet getFrameUrls(boolean update);

    ArtUrlSet getBgUrls(boolean update);

    ArtUrlSet getTemplateUrls(boolean update);

    ArtUrlSet getCutoutBgUrls();

    ArtUrlSet getMirrorUrls();

    ArtUrlSet getDecorateUrls(boolean update);

    ArtUrlSet getFontUrls(boolean update);

    ArtUrlSet getDrawUrls();

    ArtUrlSet getFitBorderUrls();

    ArtUrlSet getStickerUrls(boolean update);
}
