package com.prisario.camera.model.download;

import com.lb.library.StorageUtil;

/**
 * Addresses on the material server, whose base URL is the app's server setting.
 */
public class DownloadUrls {

    public static String baseUrl = StorageUtil.getServerUrl();

    /**
     * The material list (a ResourceBean in JSON).
     */
    public static String dataUrl = baseUrl + "material/data.json";
}
