package storage;

/**
 * Storage volume roots found at start: the primary (device) storage and the removable SD card
 * (null when there is none).
 */
public class StorageConfig {
    public static String primaryPath;
    public static String secondaryPath;
}
