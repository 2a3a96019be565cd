package editorconfig;

/**
 * Locations of one resource list: the relative path, its server and download-host copies, and the
 * same three for its version file. A set made from one path has only the relative path.
 */
public class ArtUrlSet {

    private final String path;
    private final String serverUrl;
    private final String downloadUrl;
    private final String versionPath;
    private final String versionServerUrl;
    private final String versionDownloadUrl;

    public ArtUrlSet(String path) {
        this(path, null, null, null, null, null);
    }

    public ArtUrlSet(String path, String serverUrl, String downloadUrl,
                     String versionPath, String versionServerUrl, String versionDownloadUrl) {
        this.path = path;
        this.serverUrl = serverUrl;
        this.downloadUrl = downloadUrl;
        this.versionPath = versionPath;
        this.versionServerUrl = versionServerUrl;
        this.versionDownloadUrl = versionDownloadUrl;
    }
}
