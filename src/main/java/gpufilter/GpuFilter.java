package gpufilter;

/**
 * One entry of the editor's filter catalogue, named by its category and number (for example
 * "art6").
 */
public class GpuFilter {

    private final String name;

    public GpuFilter(String name) {
        this.name = name;
    }
}
