package permission;

/**
 * Which request a permission request is (2 storage, 3 camera, 4 recording, 5 saving, 6 location,
 * 7 storage and recording).
 */
public class PermissionRequestStrategy {
    private final int type;

    public PermissionRequestStrategy(int type) {
        this.type = type;
    }
}
