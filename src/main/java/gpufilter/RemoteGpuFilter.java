package gpufilter;

/**
 * A filter whose data comes from the material server: the filter strip downloads it before it can
 * be chosen.
 */
public class RemoteGpuFilter extends GpuFilter {

    private final String downloadUrl;

    public RemoteGpuFilter(String name, int thumbResId, String downloadUrl) {
        super(name, thumbResId);
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
