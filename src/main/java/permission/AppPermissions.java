/*
 * Wraps each Manifest permission name in an IPermission lambda held in a static final field, and
 * the accessors hand out those fields. Lambdas don't override equals, so contains and equals
 * compare identity: a fresh lambda with the same name would not match a stored one.
 */
package permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The runtime permissions the app asks for. Each accessor returns the same instance every time,
 * so the lists a request reports can be searched with contains.
 */
public class AppPermissions {
    /**
     * IPermission is used as a functional interface whose one abstract method, getPermissionName
     * as PermissionHelper calls it, returns the given Manifest string.
     */
    private static final IPermission READ_MEDIA_IMAGES = () -> Manifest.permission.READ_MEDIA_IMAGES;
    private static final IPermission READ_MEDIA_VIDEO = () -> Manifest.permission.READ_MEDIA_VIDEO;
    private static final IPermission READ_EXTERNAL_STORAGE = () -> Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final IPermission WRITE_EXTERNAL_STORAGE = () -> Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final IPermission ACCESS_MEDIA_LOCATION = () -> Manifest.permission.ACCESS_MEDIA_LOCATION;
    private static final IPermission READ_MEDIA_VISUAL_USER_SELECTED = () -> Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
    private static final IPermission CAMERA = () -> Manifest.permission.CAMERA;
    private static final IPermission RECORD_AUDIO = () -> Manifest.permission.RECORD_AUDIO;

    /**
     * Built once as a resizable ArrayList holding fine and coarse location. The cast gives
     * Arrays.asList its element type, so the lambdas have a target interface.
     */
    public static final ArrayList<IPermission> LOCATION_PERMISSIONS = new ArrayList<>(Arrays.asList(
            (IPermission) () -> Manifest.permission.ACCESS_FINE_LOCATION,
            () -> Manifest.permission.ACCESS_COARSE_LOCATION));

    public static IPermission readMediaImages() {
        return READ_MEDIA_IMAGES;
    }

    public static IPermission readMediaVideo() {
        return READ_MEDIA_VIDEO;
    }

    public static IPermission readExternalStorage() {
        return READ_EXTERNAL_STORAGE;
    }

    public static IPermission writeExternalStorage() {
        return WRITE_EXTERNAL_STORAGE;
    }

    public static IPermission accessMediaLocation() {
        return ACCESS_MEDIA_LOCATION;
    }

    public static IPermission readMediaVisualUserSelected() {
        return READ_MEDIA_VISUAL_USER_SELECTED;
    }

    public static IPermission camera() {
        return CAMERA;
    }

    /**
     * Asked only for video recording, so in effect the microphone.
     */
    public static IPermission storage() {
        return RECORD_AUDIO;
    }
}
