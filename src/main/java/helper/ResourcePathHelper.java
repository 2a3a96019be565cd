package helper;

import com.lb.library.StorageUtil;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the files of a downloaded material group are: one path per item of the group, in the
 * folder the shop downloads the group into.
 */
public class ResourcePathHelper {

    public static List<String> getFilePaths(List<ResourceBean.GroupBean.DataListBean> dataList, String groupName, int module) {
        List<String> paths = new ArrayList<>();
        String folder = ShopDetailsActivity.getSavePath(module, groupName);
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            paths.add(new File(folder, DownloadStateUtil.getFileName(StorageUtil.getServerUrl() + bean.getUrl())).getPath());
        }
        return paths;
    }
}
