package settings;

import account.AccountManager;
import album.AlbumIdResolver;

/**
 * Where the camera keeps its pictures.
 */
public final class CameraSettings {

    private CameraSettings() {
    }

    /**
     * The album folder under the chosen storage root.
     */
    public static String getSaveAlbum() {
        return AlbumIdResolver.getBeautyAlbumFilePath(AccountManager.getRootPath());
    }
}
