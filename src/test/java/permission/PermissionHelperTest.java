/*
 * Drives a permission request through PermissionHelper inside a Robolectric activity and plays the
 * system's part by hand. The test reads the request the activity recorded, grants one permission
 * and denies the other on the shadow application, and feeds the resulting codes back through
 * onRequestPermissionsResult. It then checks that the callback split the app's permission objects
 * into a granted list and a denied list.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/** A permission request asks the system and reports what was granted and what was denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when AppCompat builds the
            // window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void requestReportsGrantedAndDenied() {
        // setup() takes the activity through create, start and resume, so it can make a permission
        // request.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<IPermission> asked = Arrays.asList(AppPermissions.camera(), AppPermissions.storage());
        // A fresh Robolectric application grants nothing, so neither permission is held yet.
        assertFalse(PermissionHelper.hasPermissions(activity, asked));
        // The callback appends the granted list and then the denied list, so they land at index 0
        // and index 1.
        List<List<IPermission>> result = new ArrayList<>();

        PermissionHelper.with(activity).permissions(asked).strategy(new PermissionRequestStrategy(7))
                .request((granted, denied) -> {
                    result.add(granted);
                    result.add(denied);
                });
        // Robolectric records the activity's request instead of showing a dialog, and the answer
        // below is built from that record.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));

        // The user allows the camera and refuses the microphone; the system answers the activity.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf((Application) activity.getApplicationContext()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Each code comes from checkSelfPermission after the grant and deny above. CAMERA gives
        // PERMISSION_GRANTED (0) and RECORD_AUDIO gives PERMISSION_DENIED (-1).
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, request.requestedPermissions[i]);
        }
        // The recorded request code and names are passed back unchanged, as the system would
        // answer the request just made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertEquals(List.of(AppPermissions.camera()), result.get(0));
        assertEquals(List.of(AppPermissions.storage()), result.get(1));
        // The grant on the shadow application stays in place after the answer, so a later check
        // sees the camera as held.
        assertTrue(PermissionHelper.hasPermission(activity, AppPermissions.camera()));
    }
}
