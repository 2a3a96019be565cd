package ids;

/**
 * Layout ids for app
 */
public abstract class LayoutIds {
    /**
     * Fixed copy of a generated layout id. It must match the current resource table.
     */
    public static final int mainLayoutId = 2131492977;
}
