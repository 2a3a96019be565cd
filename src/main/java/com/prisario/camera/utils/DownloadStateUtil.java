package com.prisario.camera.utils;

import com.prisario.photoeditor.entity.ResourceBean;

import java.io.File;
import java.util.List;

/**
 * Tells whether a material group is on disk.
 */
public class DownloadStateUtil {

    /**
     * True when every file of the group (the last part of its URL) is in dir.
     */
    public static boolean isDownloaded(List<ResourceBean.GroupBean.DataListBean> dataList, String dir) {
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            if (!new File(dir, getFileName(bean.getUrl())).isFile()) {
                return false;
            }
        }
        return !dataList.isEmpty();
    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
