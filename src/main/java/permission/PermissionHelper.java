/*
 * Checks grants with ContextCompat and asks for permissions through a builder: with(activity)
 * opens a Request, permission, permissions and strategy fill it, and request(callback) launches
 * it. Each request registers its own launcher under a fresh key. That launcher's callback
 * unregisters it, splits the request's permissions by the result map and calls back once.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and asks for runtime permissions. A request goes through the activity's result registry,
 * which calls ActivityCompat.requestPermissions and hands the activity's
 * onRequestPermissionsResult back here; the callback then gets the granted and the denied
 * permissions.
 */
public class PermissionHelper {
    /**
     * Counts up across all requests, so two pending requests never register under the same
     * registry key.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public interface Callback {
        void onResult(List<IPermission> granted, List<IPermission> denied);
    }

    public static boolean hasPermission(Context context, IPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static Request with(ComponentActivity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final ComponentActivity activity;
        private final List<IPermission> permissions = new ArrayList<>();
        private PermissionRequestStrategy strategy;

        Request(ComponentActivity activity) {
            this.activity = activity;
        }

        public Request permission(IPermission permission) {
            permissions.add(permission);
            return this;
        }

        public Request permissions(List<IPermission> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }

        public Request strategy(PermissionRequestStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public void request(Callback callback) {
            String[] names = new String[permissions.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = permissions.get(i).getPermissionName();
            }
            // A one-element array, so the lambda can reach the launcher that register returns even
            // though the lambda is built before that assignment.
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("permission_request_" + nextKey.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        // This register overload isn't tied to a lifecycle, so the launcher is
                        // released here once its single result has come.
                        launcher[0].unregister();
                        List<IPermission> granted = new ArrayList<>();
                        List<IPermission> denied = new ArrayList<>();
                        for (IPermission permission : permissions) {
                            // A name missing from the result map, or mapped to false, counts as
                            // denied. The list is read when the result arrives, and a permission
                            // added twice is reported twice.
                            if (Boolean.TRUE.equals(result.get(permission.getPermissionName()))) {
                                granted.add(permission);
                            } else {
                                denied.add(permission);
                            }
                        }
                        callback.onResult(granted, denied);
                    });
            launcher[0].launch(names);
        }
    }
}
