package com.prisario.photoeditor.model.download;

/**
 * Host of the editor's downloadable resources: the app's resource server, whose address is the
 * system property "app.server.url" (read when the class loads).
 */
public class DownloadConstants {

    public static String baseUrl = System.getProperty("app.server.url", "http://127.0.0.1:8080/");

    /**
     * Both the current and the update resource lists come from the same host.
     */
    public static String getDownloadUrl(boolean update) {
        return baseUrl;
    }
}
